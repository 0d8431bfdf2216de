/*
 * Reads an installed package's versionCode and gives 0 when the package is not installed.
 */
package Oi;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtil {

    public static int getVersionCode(Context context, String pkg) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
