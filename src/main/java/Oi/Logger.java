/*
 * Thin wrappers that log at debug and info levels through android.util.Log.
 */
package Oi;

import android.util.Log;

public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
