/*
 * Reads the saved home package, falling back to a built-in default package when none has been
 * saved.
 */
package Oi;

import android.content.Context;

public class PkgUtil {

    public static String getDefaultPackage(Context context) {
        return context.getSharedPreferences(HomeUtils.PREFS, Context.MODE_PRIVATE).getString(HomeUtils.HOME_PKG, "app.cobo.launcher");
    }
}
