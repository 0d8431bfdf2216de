// Stand-in for the analytics service: it keeps nothing.
package Oi;

public class Analytics {

    public static void setKey(String key) {
    }

    public static void setPackage(String pkg) {
    }
}
