/*
 * Keeps the application Context in a static field for helpers such as Dimens and HomeUtils;
 * getContext gives null until init runs.
 */
package Oi;

import android.content.Context;

public class AppSetup {

    private static Context context;

    public static void init(Context context) {
        AppSetup.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
