/*
 * Main-thread handler for the activity. Message 2 binds the home service and message 3 updates the
 * get-launcher button; other codes are ignored.
 */
package Oi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.theme.pink.peach.pinkspring.MHUPxActivity;

public class UiHandler extends Handler {

    private final MHUPxActivity activity;

    public UiHandler(MHUPxActivity activity) {
        // Bound to the main looper, so messages run on the UI thread whichever thread sends them.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            activity.bindHomeService();
        } else if (msg.what == 3) {
            BeautifyFragment fragment = MHUPxActivity.getBeautifyFragment(activity);
            if (fragment != null) {
                // Shown only while no home package is set and a lookup URL has arrived; a failed
                // lookup leaves the URL null, which keeps the button hidden.
                fragment.showGetLauncher(TextUtils.isEmpty(activity.getHomePkg())
                        && MHUPxActivity.getPkgUrl(activity) != null);
            }
        }
    }
}
