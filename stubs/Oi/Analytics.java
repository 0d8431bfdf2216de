// Stand-in for the analytics service: keeps the key and package that Tracker logs.
package Oi;

public class Analytics {

    static String key;
    static String pkg;

    public static void setKey(String key) {
        Analytics.key = key;
    }

    public static void setPackage(String pkg) {
        Analytics.pkg = pkg;
    }
}
