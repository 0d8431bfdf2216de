/*
 * Helpers for the saved home package and for the app's shared Volley request queue.
 */
package Oi;

import android.content.Context;

import app.theme.pink.peach.pinkspring.pYVJzApp;

import com.android.volley.toolbox.Volley;

public class HomeUtils {

    static final String PREFS = "main_prefs";
    static final String HOME_PKG = "home_pkg";

    public static void saveHomePkg(Context context, String pkg) {
        // apply writes in the background; PkgUtil.getDefaultPackage reads this same key back.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(HOME_PKG, pkg).apply();
    }

    public static void initRequestQueue() {
        // Creates the queue only on the first call; later calls keep the stored one.
        if (pYVJzApp.getRequestQueue() == null) {
            pYVJzApp.setRequestQueue(Volley.newRequestQueue(AppSetup.getContext()));
        }
    }
}
