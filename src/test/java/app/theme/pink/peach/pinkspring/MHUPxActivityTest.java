/*
 * Robolectric tests of MHUPxActivity, each started through Start.launch with a short settings
 * string. The space-separated key=value pairs choose the installed launchers, the home extra, the
 * starting tab and a button to tap. Assertions then check toasts, logs, started activities, the
 * result code and the broadcasts ThemeNotifier sent, which broadcasts() reduces to short labels.
 */
package app.theme.pink.peach.pinkspring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Oi.HomeUtils;
import Oi.ThemeNotifier;

import android.app.Application;
import android.app.WallpaperInfo;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import app.theme.R;

import java.io.StringReader;
import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.util.ReflectionHelpers;

import sun.misc.Unsafe;

@RunWith(RobolectricTestRunner.class)
public class MHUPxActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static MHUPxActivity launch(String settings) throws Exception {
        Properties properties = new Properties();
        // Spaces become newlines, so "installed=none tap=apply" loads as two properties; values
        // therefore cannot contain spaces.
        properties.load(new StringReader(settings.replace(' ', '\n')));
        return Start.launch(properties);
    }

    // Each broadcast as action and tab, "TAB1"; all carry this package.
    private List<String> broadcasts() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertTrue(sent.stream().allMatch(intent -> "app.theme".equals(intent.getStringExtra("pkg"))));
        // substring(35) drops the 35-character action prefix that ThemeNotifier uses, and a
        // missing tab extra reads as 0. An apply broadcast therefore becomes "APPLY0" and a tab 1
        // broadcast becomes "TAB1".
        return sent.stream().map(intent -> intent.getAction().substring(35) + intent.getIntExtra("tab", 0)).toList();
    }

    @Test
    public void opensThreeTitledTabsOnTheRequestedOneOrTheLast() throws Exception {
        // currenttab=2 should open the Icons page with only its tab selected.
        MHUPxActivity activity = launch("currenttab=2");
        ViewGroup tabs = activity.findViewById(R.id.tabs);
        for (int i = 0; i < 3; i++) {
            assertEquals(new String[]{"Beautify", "Themes", "Icons"}[i], ((TextView) tabs.getChildAt(i)).getText());
            assertEquals(i == 2, tabs.getChildAt(i).isSelected());
        }
        // An out-of-range tab such as 7 should land on the last page, index 2.
        assertEquals(2, ((ViewPager) launch("currenttab=7").findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void applySetsThisThemeThroughTheLauncherOrNamesTheAppWithoutIt() throws Exception {
        // With no launcher installed, apply keeps the activity open and shows a toast naming the
        // app, yet the apply and done broadcasts still go out.
        assertFalse(launch("installed=none home=app.cobo.launcher tap=apply").isFinishing());
        assertEquals("Pink Spring needs the launcher", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("APPLY0", "DONE0"), broadcasts());

        // The default settings install the launcher, so apply sets this theme through its remote
        // service, returns result code 5, finishes and starts the home screen.
        MHUPxActivity activity = launch("tap=apply");
        assertEquals("app.theme", Start.launchers.get("app.cobo.launcher").getThemePackage());
        assertEquals(5, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // Tapping apply again while this theme is in use shows a toast and leaves the launcher
        // reporting its own package as the theme.
        activity.findViewById(R.id.apply).performClick();
        assertEquals("This theme is already in use", ShadowToast.getTextOfLatestToast());
        assertEquals("app.cobo.launcher", Start.launchers.get("app.cobo.launcher").getThemePackage());
    }

    @Test
    public void chosenLiveWallpaperAppliesThisTheme() throws Exception {
        // alone has no launcher while activity has the default one; both later receive the same
        // chooser result.
        MHUPxActivity alone = launch("installed=none");
        MHUPxActivity activity = launch("tap=live_wallpaper");
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A result code of 0, a cancelled chooser, must not finish the activity.
        shadowOf(activity).receiveResult(chooser, 0, null);
        assertFalse(activity.isFinishing());
        // WallpaperInfo cannot be built normally here, so Unsafe allocates one without running a
        // constructor. Its mService is then set to the launcher's RemoteService entry, so the
        // current live wallpaper appears to come from the launcher package.
        Object wallpaper = ReflectionHelpers.<Unsafe>getStaticField(Unsafe.class, "theUnsafe").allocateInstance(WallpaperInfo.class);
        ReflectionHelpers.setField(wallpaper, "mService",
                app.getPackageManager().resolveService(new Intent().setClassName("app.cobo.launcher", "RemoteService"), 0));
        ReflectionHelpers.setStaticField(ShadowWallpaperManager.class, "wallpaperInfo", wallpaper);
        // -1 is RESULT_OK; without an installed launcher nothing is applied and the activity stays
        // open.
        shadowOf(alone).receiveResult(chooser, -1, null);
        assertFalse(alone.isFinishing());
        // With the launcher installed, an OK result applies this theme and finishes.
        shadowOf(activity).receiveResult(chooser, -1, null);
        assertTrue(activity.isFinishing());
        assertEquals("app.theme", Start.launchers.get("app.cobo.launcher").getThemePackage());
    }

    @Test
    public void lookupOffersTheLauncherWhileNoneIsInstalledOrLogsWhyItFailed() throws Exception {
        // No launcher is installed and the lookup succeeds, so the button is shown and tapping it
        // opens the URL returned by the lookup.
        assertTrue(launch("installed=none tap=get_launcher").findViewById(R.id.get_launcher).isShown());
        assertEquals("market://details?id=app.cobo.launcher", shadowOf(app).getNextStartedActivity().getDataString());

        // With an unknown saved package the lookup is expected to fail with a 404, which must be
        // logged with its status.
        HomeUtils.saveHomePkg(app, "unknown");
        MHUPxActivity activity = launch("installed=none");
        assertTrue(ShadowLog.getLogsForTag("PkgErrorListener").get(0).msg.contains("HTTP 404"));
        // After the failure no package name is stored and the button stays hidden, because no URL
        // arrived.
        assertEquals(null, MHUPxActivity.getPkgName(activity));
        assertFalse(activity.findViewById(R.id.get_launcher).isShown());
    }

    @Test
    public void launchesCountNewAndUpgradedUsers() throws Exception {
        // The first launch saves version code 1 and logs new_user; the second, at the same
        // version, logs nothing more.
        launch("");
        launch("");
        assertEquals(1, MHUPxActivity.getSavedVersionCode(app));
        // Raising the installed versionCode to 3 makes the next launch log up_user and save 3.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("app.theme").versionCode = 3;
        launch("");
        assertEquals(3, MHUPxActivity.getSavedVersionCode(app));
        assertEquals(List.of("new_user", "up_user"),
                ShadowLog.getLogsForTag("Tracker").stream().map(log -> log.msg).toList());
    }

    @Test
    public void notificationsGoOutThroughTheResumedActivity() throws Exception {
        ((ViewGroup) launch("home=app.cobo.launcher currenttab=1").findViewById(R.id.tabs)).getChildAt(2).performClick();
        // After pause the apply broadcast is only queued, so the recorded list is unchanged.
        Start.controller.pause();
        ThemeNotifier.getInstance(app).sendApply();
        assertEquals(List.of("TAB1", "TAB2", "OPENED0"), broadcasts());
        // Resume sends the queued APPLY, followed by a TAB1.
        Start.controller.resume();
        assertEquals(List.of("TAB1", "TAB2", "OPENED0", "APPLY0", "TAB1"), broadcasts());
    }
}
