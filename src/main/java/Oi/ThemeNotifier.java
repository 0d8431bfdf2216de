/*
 * A process-wide singleton that queues broadcast intents and sends them through the currently
 * registered activity, stamping each with that activity's package name. While no activity is
 * registered, intents wait in pending in arrival order. They go out when a later send or
 * sendPending call finds an activity registered.
 */
package Oi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class ThemeNotifier {

    private static final String ACTION = "app.cobo.launcher.theme.apk_action.";
    private static ThemeNotifier instance;

    private final List<Intent> pending = new ArrayList<>();
    private Activity activity;

    public static ThemeNotifier getInstance(Context context) {
        // Created lazily without synchronization; the context argument is not used.
        if (instance == null) {
            instance = new ThemeNotifier();
        }
        return instance;
    }

    public void register(Activity activity) {
        this.activity = activity;
    }

    public void unregister(Activity activity) {
        // Only the activity that is registered can unregister itself, so a late call from an older
        // activity leaves a newer one in place.
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    public void sendPending() {
        while (activity != null && !pending.isEmpty()) {
            // Removing from the front keeps first-in order. The pkg extra is added at send time
            // from whichever activity is registered then.
            activity.sendBroadcast(pending.remove(0).putExtra("pkg", activity.getPackageName()));
        }
    }

    public void sendTabToThemes() {
        send(new Intent(ACTION + "TAB").putExtra("tab", 1));
    }

    public void sendTabToIcons() {
        send(new Intent(ACTION + "TAB").putExtra("tab", 2));
    }

    public void sendApply() {
        send(new Intent(ACTION + "APPLY"));
    }

    public void sendDone() {
        send(new Intent(ACTION + "DONE"));
    }

    private void send(Intent intent) {
        // Queues first, so an intent sent while no activity is registered is kept, not dropped.
        pending.add(intent);
        sendPending();
    }
}
