/*
 * The Application class holds the single Volley RequestQueue in a static field; the field is null
 * until HomeUtils.initRequestQueue sets it.
 */
package app.theme.pink.peach.pinkspring;

import android.app.Application;

import com.android.volley.RequestQueue;

public class pYVJzApp extends Application {

    private static RequestQueue requestQueue;

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public static void setRequestQueue(RequestQueue queue) {
        requestQueue = queue;
    }
}
