package Oi;

import android.content.Context;

public class PkgUtil {

    public static String getDefaultPackage(Context context) {
        return context.getSharedPreferences("main_prefs", Context.MODE_PRIVATE).getString("home_pkg", "app.cobo.launcher");
    }
}
