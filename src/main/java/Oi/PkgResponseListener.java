/*
 * Handles a successful launcher lookup. It stores the returned package name and URL on the
 * activity and adopts the package as home when none is set and it is installed. It then asks the
 * UI handler to refresh the get-launcher button.
 */
package Oi;

import android.text.TextUtils;

import app.theme.pink.peach.pinkspring.MHUPxActivity;

import com.android.volley.Response;

import org.json.JSONObject;

public class PkgResponseListener implements Response.Listener<JSONObject> {

    private final MHUPxActivity activity;

    public PkgResponseListener(MHUPxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // optString with a null fallback gives null for a missing key; pkg is the value that
        // setPkgName returns.
        String pkg = MHUPxActivity.setPkgName(activity, response.optString("pkg", null));
        MHUPxActivity.setPkgUrl(activity, response.optString("url", null));
        if (TextUtils.isEmpty(activity.getHomePkg()) && LauncherUtil.isInstalled(activity, pkg)) {
            MHUPxActivity.setHomePkg(activity, pkg);
            HomeUtils.saveHomePkg(activity, pkg);
            activity.bindHomeService();
        }
        // Message 3 makes UiHandler re-check whether the get-launcher button should show.
        MHUPxActivity.getUiHandler(activity).sendEmptyMessage(3);
    }
}
