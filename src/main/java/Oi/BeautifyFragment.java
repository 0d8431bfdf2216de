/*
 * Shows the beautify page's apply, live-wallpaper and get-launcher buttons and hands their clicks
 * to the hosting MHUPxActivity. Whether the get-launcher button shows is kept in getLauncherShown,
 * so a showGetLauncher call made before the view exists still takes effect when onCreateView
 * builds it.
 */
package Oi;

import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.theme.R;
import app.theme.pink.peach.pinkspring.MHUPxActivity;

public class BeautifyFragment extends Fragment implements View.OnClickListener {

    private boolean getLauncherShown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.beautify_fragment, container, false);
        for (int id : new int[]{R.id.apply, R.id.live_wallpaper, R.id.get_launcher}) {
            view.findViewById(id).setOnClickListener(this);
        }
        // Applies a visibility that was requested before the view was inflated.
        view.findViewById(R.id.get_launcher).setVisibility(getLauncherShown ? View.VISIBLE : View.GONE);
        return view;
    }

    public void showGetLauncher(boolean shown) {
        getLauncherShown = shown;
        // Before onCreateView, or after the view is destroyed, only the flag is stored.
        if (getView() != null) {
            getView().findViewById(R.id.get_launcher).setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The cast requires the host to be an MHUPxActivity; any other host throws
        // ClassCastException.
        MHUPxActivity activity = (MHUPxActivity) getActivity();
        if (view.getId() == R.id.apply) {
            activity.applyTheme();
        } else if (view.getId() == R.id.live_wallpaper) {
            // Request code 111 is passed to the activity's startActivityForResult, so the
            // chooser's result goes to the activity, not to this fragment.
            activity.startActivityForResult(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), 111);
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MHUPxActivity.getPkgUrl(activity))));
        }
    }
}
