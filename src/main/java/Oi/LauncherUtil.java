/*
 * Wraps PackageManager and activity starts for launcher handling. It checks whether a package is
 * installed, finds the current home activity, opens the home screen of a given package, and
 * launches an app or tells the user it is missing.
 */
package Oi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import app.theme.R;

public class LauncherUtil {

    public static boolean isInstalled(Context context, String pkg) {
        // A null package counts as not installed; an unknown one throws NameNotFoundException,
        // which also gives false.
        try {
            return pkg != null && context.getPackageManager().getPackageInfo(pkg, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static ComponentName getHomeComponent(Context context) {
        ResolveInfo info = context.getPackageManager().resolveActivity(homeIntent(), PackageManager.MATCH_DEFAULT_ONLY);
        ActivityInfo home = info == null ? null : info.activityInfo;
        // Gives null when nothing resolves, or when the system "android" package answers. That
        // package answers when no default home has been chosen and the chooser would be offered
        // instead.
        return home == null || "android".equals(home.packageName) ? null : new ComponentName(home.packageName, home.name);
    }

    public static void setHome(Context context, String pkg) {
        // setPackage limits the home intent to that one package, so only its home activity can
        // answer.
        context.startActivity(homeIntent().setPackage(pkg));
    }

    public static void clearHome(Context context) {
        // Passes this app's own package name, so it clears only preferred activities that this app
        // set.
        context.getPackageManager().clearPackagePreferredActivities(context.getPackageName());
    }

    public static void launch(Context context, String appName, String pkg) {
        if (isInstalled(context, pkg)) {
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(pkg));
        } else {
            // R.string.launcher_needed is filled with appName.
            Toast.makeText(context, context.getString(R.string.launcher_needed, appName), Toast.LENGTH_LONG).show();
        }
    }

    private static Intent homeIntent() {
        // ACTION_MAIN with CATEGORY_HOME is the intent that home screens answer.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
    }
}
