/*
 * Broadcasts a tab change through ThemeNotifier when the pager selects the themes page (position
 * 1) or the icons page (position 2). Page 0 and any other position send nothing.
 */
package Oi;

import android.support.v4.view.ViewPager;

import app.theme.pink.peach.pinkspring.MHUPxActivity;

public class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final MHUPxActivity activity;

    public TabPageChangeListener(MHUPxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 1) {
            ThemeNotifier.getInstance(activity).sendTabToThemes();
        } else if (position == 2) {
            ThemeNotifier.getInstance(activity).sendTabToIcons();
        }
    }
}
