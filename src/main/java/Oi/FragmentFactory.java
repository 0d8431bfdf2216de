/*
 * Builds the grid pages of the pager. create picks an array of image resources by type and stores
 * its id in the arguments; GridFragment later reads that array and lays the images out three per
 * row.
 */
package Oi;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

import app.theme.R;

public class FragmentFactory {

    public static Fragment create(int type) {
        Bundle args = new Bundle();
        // Type 102 selects the icon images; any other value, including unknown ones, falls back to
        // the theme images.
        args.putInt("images", type == 102 ? R.array.icon_images : R.array.theme_images);
        Fragment fragment = new GridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static class GridFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The "images" argument is set only by create, so a GridFragment built any other way
            // has no arguments to read here.
            TypedArray images = getResources().obtainTypedArray(getArguments().getInt("images"));
            GridLayout grid = new GridLayout(getActivity());
            grid.setColumnCount(3);
            for (int i = 0; i < images.length(); i++) {
                ImageView image = new ImageView(getActivity());
                image.setImageResource(images.getResourceId(i, 0));
                grid.addView(image);
            }
            // Recycled only after every id has been read, because a TypedArray must not be used
            // after recycle.
            images.recycle();
            return grid;
        }
    }
}
