/*
 * Receives the launcher's binder and stores it, wrapped as a RemoteService proxy, in the
 * activity's remoteService field, and clears it on disconnect. Both writes hold activity.lock, so
 * readers that synchronize on the same lock see either the proxy or null.
 */
package Oi;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.theme.pink.peach.pinkspring.MHUPxActivity;

public class HomeServiceConnection implements ServiceConnection {

    private final MHUPxActivity activity;

    public HomeServiceConnection(MHUPxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        synchronized (activity.lock) {
            activity.remoteService = RemoteService.Stub.asInterface(service);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        synchronized (activity.lock) {
            activity.remoteService = null;
        }
    }
}
