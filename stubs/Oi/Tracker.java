// Stand-in for the analytics service's tracker: it logs each event.
package Oi;

import android.content.Context;
import android.util.Log;

public class Tracker {

    public static void logEvent(Context context, String event) {
        Log.i("Tracker", event);
    }
}
