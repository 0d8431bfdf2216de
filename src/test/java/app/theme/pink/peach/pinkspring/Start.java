/*
 * A harness that plays the phone. launch installs fake launcher services, runs the lookup server,
 * starts MHUPxActivity with extras taken from the settings, waits for the lookup and can tap one
 * button. The start test runs launch from system properties. It then prints the visible text,
 * saves a screenshot and reports started activities, broadcasts, each launcher's theme and the
 * final toast and result. launchers and controller are static so that tests can inspect the fake
 * services and drive the lifecycle afterwards.
 */
package app.theme.pink.peach.pinkspring;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import launcher.LauncherService;
import lookup.LookupServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

// The start, Robolectric playing the phone; settings in README.md.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * One LauncherService per installed package; each launch empties the map first.
     */
    static final Map<String, LauncherService> launchers = new HashMap<>();
    static ActivityController<MHUPxActivity> controller;

    static MHUPxActivity launch(Properties settings) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        launchers.clear();
        // installed is a comma list that defaults to one launcher; "none" entries are skipped, so
        // installed=none installs nothing.
        for (String pkg : settings.getProperty("installed", "app.cobo.launcher").split(",")) {
            if (pkg.equals("none")) {
                continue;
            }
            ComponentName service = new ComponentName(pkg, "RemoteService");
            launchers.put(pkg, new LauncherService(pkg));
            // Registering the service lets a bind to the remote_service action in that package
            // connect to its in-process LauncherService.
            shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent("app.cobo.launcher.remote_service").setPackage(pkg), service, launchers.get(pkg));
        }
        // The lookup server runs only while the activity starts and is stopped before any tap.
        HttpServer lookup = LookupServer.start();
        // setup runs create, start and resume. A missing home or from setting passes a null extra,
        // currenttab defaults to 0 and a missing onlauncher parses as false.
        controller = Robolectric.buildActivity(MHUPxActivity.class, new Intent(app, MHUPxActivity.class)
                .putExtra("home", settings.getProperty("home")).putExtra("from", settings.getProperty("from"))
                .putExtra("currenttab", Integer.parseInt(settings.getProperty("currenttab", "0")))
                .putExtra("onlauncher", Boolean.parseBoolean(settings.getProperty("onlauncher")))).setup();
        MHUPxActivity activity = controller.get();
        // Without a home setting the activity looks up the launcher. The loop polls up to 99
        // times, 50 ms apart (about 4.95 s), running main-looper tasks until a URL arrives. A
        // failed lookup never sets the URL, so it waits the full time.
        for (int i = 0; i < 99 && settings.getProperty("home") == null && MHUPxActivity.getPkgUrl(activity) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        lookup.stop(0);
        if (settings.getProperty("tap") != null) {
            // tap names a view id in the app's resources; for example, tap=apply clicks
            // R.id.apply.
            activity.findViewById(app.getResources().getIdentifier(settings.getProperty("tap"), "id", "app.theme")).performClick();
        }
        return activity;
    }

    private static void print(View view) {
        // Walks depth-first, children before the parent, printing each visible TextView and
        // marking selected ones with "* ".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
        if (view instanceof TextView && view.isShown()) {
            System.out.println((view.isSelected() ? "* " : "  ") + ((TextView) view).getText());
        }
    }

    @Test
    public void start() throws Exception {
        MHUPxActivity activity = launch(System.getProperties());
        View screen = activity.getWindow().getDecorView();
        print(screen);
        // Renders the decor view into a bitmap; the NATIVE graphics mode draws real pixels into
        // the PNG.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
        boolean finished = activity.isFinishing();
        // A finishing activity is taken through pause, stop and destroy so its teardown runs
        // before the reports.
        if (finished) {
            controller.pause().stop().destroy();
        }
        // Drains every started activity in the order it was started.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("started " + started.toUri(0));
        }
        for (Intent broadcast : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            System.out.println("broadcast " + broadcast.toUri(0));
        }
        launchers.forEach((pkg, service) -> System.out.println(pkg + " uses theme " + service.getThemePackage()));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast() + "; home: " + activity.getHomePkg()
                + "; finished: " + finished + ", result " + shadowOf(activity).getResultCode());
    }
}
