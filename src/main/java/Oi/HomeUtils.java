package Oi;

import android.content.Context;

import app.theme.pink.peach.pinkspring.pYVJzApp;

import com.android.volley.toolbox.Volley;

public class HomeUtils {

    public static void saveHomePkg(Context context, String pkg) {
        context.getSharedPreferences("main_prefs", Context.MODE_PRIVATE).edit().putString("home_pkg", pkg).apply();
    }

    public static void initRequestQueue() {
        if (pYVJzApp.getRequestQueue() == null) {
            pYVJzApp.setRequestQueue(Volley.newRequestQueue(AppSetup.getContext()));
        }
    }
}
