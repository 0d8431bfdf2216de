/*
 * Hosts a tab pager of theme pages and hands this package's theme to a home-screen app through a
 * bound remote service. onCreate reads the launch extras, settles the home package (from the
 * intent, else by a JSON network request whose listeners write back through the static accessors,
 * else by checking which of two known packages is installed), builds the tabs, binds the service
 * and records the version code. The public remoteService field is never assigned in this class.
 * applyTheme and onActivityResult act on it only when other code has set it, and otherwise fall
 * back to launching the home app. ThemeNotifier is registered in onResume and unregistered in
 * onPause, so its notifications flow only while the activity is in the foreground.
 */
package app.theme.pink.peach.pinkspring;

import Oi.AppSetup;
import Oi.Analytics;
import Oi.BaseActivity;
import Oi.BeautifyFragment;
import Oi.Constants;
import Oi.Dimens;
import Oi.FragmentFactory;
import Oi.HomeServiceConnection;
import Oi.HomeUtils;
import Oi.Logger;
import Oi.LauncherUtil;
import Oi.PkgErrorListener;
import Oi.PkgResponseListener;
import Oi.PkgUtil;
import Oi.RemoteService;
import Oi.TabPageChangeListener;
import Oi.ThemeNotifier;
import Oi.Tracker;
import Oi.UiHandler;
import Oi.VersionUtil;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.theme.R;
import app.theme.view.PagerSlidingTabStrip;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;

public class MHUPxActivity extends BaseActivity {

    /**
     * Gates stack-trace printing in the RemoteException handlers and the onResume log line.
     */
    private static boolean DEBUG = false;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private String[] tabTitles;
    /**
     * Copied from initialTab in initViews and used only for clamping the starting page.
     */
    private int currentTab;
    private String[] internalTabTitles;
    /**
     * Comes from the "currenttab" extra, default 0, and picks the first page shown. On each
     * resume, 1 sends the themes-tab notification and 2 the icons-tab one.
     */
    private int initialTab;

    /**
     * Set only when the adapter builds position 0, so it stays null until that page is created.
     */
    private BeautifyFragment beautifyFragment;

    private String pkgName;
    private String pkgUrl;
    private String homePkg;

    private int pageLoadCount = 0;

    /**
     * Stays null until code outside this class connects it. A null value routes applyTheme to
     * launchHomeApp and makes onResume queue message 2 on later resumes.
     */
    public RemoteService remoteService = null;

    private String appName;

    private boolean fromLauncher = false;

    /**
     * Read from the "onlauncher" extra. In applyTheme it decides between setting the default home
     * and returning result code 5.
     */
    private boolean onLauncher = false;

    public Object lock = new Object();

    /**
     * Cleared at the end of the first onResume, so the reconnect message there is only sent on
     * later resumes.
     */
    private boolean firstLaunch = true;

    private Handler uiHandler = new UiHandler(this);

    private String themePkg;

    private ServiceConnection homeConnection = new HomeServiceConnection(this);
    /**
     * Snapshot taken in onCreate; onActivityResult compares the current live wallpaper with it.
     */
    private WallpaperInfo currentWallpaper;

    /**
     * These static accessors take the activity as an argument so helper classes can reach its
     * private fields; each setter returns the value it stored.
     */
    public static BeautifyFragment getBeautifyFragment(MHUPxActivity activity) {
        return activity.beautifyFragment;
    }

    public static String getPkgUrl(MHUPxActivity activity) {
        return activity.pkgUrl;
    }

    public static String setPkgName(MHUPxActivity activity, String pkgName) {
        activity.pkgName = pkgName;
        return activity.pkgName;
    }

    public static String getHomePkg(MHUPxActivity activity) {
        return activity.homePkg;
    }

    public static String setHomePkg(MHUPxActivity activity, String pkg) {
        activity.homePkg = pkg;
        return activity.homePkg;
    }

    /**
     * Post-increment returns the old count: with 0 stored it returns 0 and leaves 1.
     */
    public static int incrementPageLoadCount(MHUPxActivity activity) {
        return activity.pageLoadCount++;
    }

    public static boolean isDebug() {
        return DEBUG;
    }

    public static Handler getUiHandler(MHUPxActivity activity) {
        return activity.uiHandler;
    }

    public static String setPkgUrl(MHUPxActivity activity, String pkgUrl) {
        activity.pkgUrl = pkgUrl;
        return activity.pkgUrl;
    }

    public static String getPkgName(MHUPxActivity activity) {
        return activity.pkgName;
    }

    public static int getPageLoadCount(MHUPxActivity activity) {
        return activity.pageLoadCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.setKey("YOUR_ANALYTICS_APP_KEY");
        Analytics.setPackage(getPackageName());
        AppSetup.init(this);
        // Reset on every onCreate so a recreated activity again skips the reconnect in its first
        // onResume.
        firstLaunch = true;
        setContentView(R.layout.main_activity);

        Intent data = getIntent();
        String from = data.getStringExtra("from");
        // Comparing from the literal side keeps a missing "from" extra (null) from throwing.
        if ("launcher".equals(from)) {
            fromLauncher = true;
        }
        onLauncher = data.getBooleanExtra("onlauncher", false);
        homePkg = data.getStringExtra("home");
        appName = getString(R.string.app_name);
        initialTab = data.getIntExtra("currenttab", 0);

        Logger.debug("MHUPxActivity", "mHomePkgName:" + homePkg);
        // With no home package, a network lookup is queued. Volley delivers its response later on
        // the main thread, so bindHomeService below still sees the empty value and falls back to
        // the installed-package check.
        if (TextUtils.isEmpty(homePkg)) {
            String pkgApiUrl = Constants.PKG_URL_PREFIX
                    + PkgUtil.getDefaultPackage(this);
            requestPkgUrl(pkgApiUrl);
        } else {
            HomeUtils.saveHomePkg(getApplicationContext(), homePkg);
        }

        // The order must match getItem: position 0 beautify, 1 themes, 2 icons.
        tabTitles = new String[]{getString(R.string.beautify), getString(R.string.themes), getString(R.string.icons)};
        internalTabTitles = new String[]{getString(R.string.app_name)};

        initViews();

        bindHomeService();

        // Message 3 is handled by the UiHandler after onCreate returns.
        uiHandler.sendEmptyMessage(3);

        // Taken before any wallpaper picker runs, so a later change can be detected.
        loadWallpaperInfo();

        checkFirstRunOrUpgrade(getApplicationContext());
    }

    private void requestPkgUrl(String pkgApiUrl) {
        Logger.debug("MHUPxActivity", "request pkg url:" + pkgApiUrl);
        JsonObjectRequest req = new JsonObjectRequest(pkgApiUrl, null,
                new PkgResponseListener(this), new PkgErrorListener(this));
        req.setTag("obj");
        // Each attempt waits 3500 ms and is retried up to 3 times; the multiplier of 1.0 keeps the
        // timeout fixed, so there are at most four attempts.
        req.setRetryPolicy(new DefaultRetryPolicy(3500, 3, 1.0F));
        // The shared request queue must be initialised before the request is added.
        HomeUtils.initRequestQueue();
        pYVJzApp.getRequestQueue().add(req);
    }

    public String getHomePkg() {
        return homePkg;
    }

    public void bindHomeService() {
        Logger.debug("MHUPxActivity", "bindHomeService pkg:" + homePkg);
        // The pro package is checked first and wins when both are installed; whichever is chosen
        // is persisted. If neither is installed, nothing is bound and remoteService stays null.
        if (TextUtils.isEmpty(homePkg)) {
            if (LauncherUtil.isInstalled(this, "app.cobo.launcher.pro")) {
                Logger.debug("MHUPxActivity", "pro installed");
                homePkg = "app.cobo.launcher.pro";
                HomeUtils.saveHomePkg(getApplicationContext(), homePkg);
            } else if (LauncherUtil.isInstalled(this, "app.cobo.launcher")) {
                homePkg = "app.cobo.launcher";
                HomeUtils.saveHomePkg(getApplicationContext(), homePkg);
            }
        }
        Logger.debug("MHUPxActivity", "check mHomePkgName:" + homePkg);

        if (!TextUtils.isEmpty(homePkg)) {
            Intent intent = new Intent("app.cobo.launcher.remote_service");
            // setPackage makes the service intent explicit, which Android requires for bindService
            // from API 21 on.
            intent.setPackage(homePkg);
            bindService(intent, homeConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private void loadWallpaperInfo() {
        // WallpaperManager returns null when no live wallpaper is set, so this field may be null.
        currentWallpaper = WallpaperManager.getInstance(this).getWallpaperInfo();
    }

    private void initViews() {
        viewPager = findViewById(R.id.view_pager);
        tabStrip = findViewById(R.id.tabs);
        tabStrip.setPadding(Dimens.dp(20.0F), Dimens.dp(20.0F), Dimens.dp(3.0F));
        tabStrip.setTextSize(Dimens.sp(14.0F));
        tabStrip.setTextColorStateList(R.color.theme_tab_title_text_selector);

        // The "internal" string resource selects the layout. "true" gives one tab with a
        // transparent indicator and unexpanded tabs; "false" gives the three tabs with a white
        // indicator, expanded to fill the strip.
        String isInternal = getResources().getString(R.string.internal);
        if (isInternal != null && isInternal.equals("true")) {
            viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(),
                    internalTabTitles));
            tabStrip.setTextSize(Dimens.sp(16.0F));
            tabStrip.setIndicatorColor(getResources().getColor(R.color.transparent));
            tabStrip.setShouldExpand(false);
        } else if (isInternal.equals("false")) {
            viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(),
                    tabTitles));
            tabStrip.setIndicatorColor(getResources().getColor(R.color.white));
            tabStrip.setShouldExpand(true);
        }

        // A limit of 3 pages on each side keeps all three fragments alive while swiping.
        viewPager.setOffscreenPageLimit(3);
        currentTab = initialTab;
        // The strip is hidden only for a non-internal pager with at most one page; the internal
        // single tab keeps it visible as a title.
        if (viewPager.getAdapter().getCount() <= 1 && isInternal.equals("false")) {
            tabStrip.setVisibility(View.GONE);
        } else {
            tabStrip.setViewPager(viewPager);
            // Clamps the requested tab into range: with 3 pages, 5 becomes min(2, 5) = 2 and -1
            // becomes 0.
            int current = Math.min(viewPager.getAdapter().getCount() - 1,
                    Math.max(0, currentTab));
            Logger.debug("MHUPxActivity", "current:" + current);
            viewPager.setCurrentItem(current);
        }
        tabStrip.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unbindService throws IllegalArgumentException when nothing was bound, for example
            // when no home package was found, so the exception is swallowed.
            unbindService(homeConnection);
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (DEBUG) Log.d("MHUPxActivity", "onResume");
        if (!firstLaunch && remoteService == null) {
            uiHandler.sendEmptyMessage(2);
        }

        firstLaunch = false;
        // Registering before sendPending lets notifications queued while paused reach this
        // activity.
        ThemeNotifier.getInstance(getApplicationContext()).register(this);
        ThemeNotifier.getInstance(getApplicationContext()).sendPending();
        // Runs on every resume, not only the first, so the tab notification repeats each time.
        applyInitialTab();
    }

    private void applyInitialTab() {
        if (initialTab == 1) {
            ThemeNotifier.getInstance(getApplicationContext()).sendTabToThemes();
            Logger.info("MHUPxActivity",
                    "--------------sendTabNotificationToThemes");
        } else if (initialTab == 2) {
            ThemeNotifier.getInstance(getApplicationContext()).sendTabToIcons();
            Logger.info("MHUPxActivity",
                    "--------------sendTabNotificationToIcons");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 111 returns from a wallpaper picker. It counts as changed only when a live
        // wallpaper is now set and its component differs from the snapshot, or the snapshot was
        // null.
        if (requestCode == 111) {
            WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(this).getWallpaperInfo();
            boolean changed = (wallpaperInfo != null)
                    && (currentWallpaper == null || !currentWallpaper.getComponent().equals(wallpaperInfo.getComponent()));

            if (changed && remoteService != null) {
                LauncherUtil.setHome(this, homePkg);
                try {
                    remoteService.setTheme(getPackageName());
                } catch (RemoteException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
                // The activity finishes only when the wallpaper changed and the service is
                // connected; otherwise it stays open.
                finish();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sent on every pause and carries this package name.
        Intent intent = new Intent(
                "app.cobo.launcher.theme.apk_action.OPENED");
        intent.putExtra("pkg", getPackageName());
        sendBroadcast(intent);
        ThemeNotifier.getInstance(getApplicationContext()).unregister(this);
    }

    public void launchHomeApp() {
        Logger.debug("MHUPxActivity", "mHomePkg:" + homePkg);
        // The default-home choice is cleared before launching the home app with this app's name.
        LauncherUtil.clearHome(this);

        LauncherUtil.launch(this, appName, homePkg);
    }

    class TabPagerAdapter extends FragmentPagerAdapter {

        private final String[] titles;

        public TabPagerAdapter(FragmentManager fm, String[] tabTitles) {
            super(fm);
            titles = tabTitles;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
         * position. After recreation, restored fragments are reused, so beautifyFragment can
         * remain null.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            if (0 == position) {
                beautifyFragment = new BeautifyFragment();
                fragment = beautifyFragment;
            } else if (1 == position) {
                fragment = FragmentFactory.create(101);
            } else if (2 == position) {
                fragment = FragmentFactory.create(102);
            } else {
                // Any position past 2 falls back to the same fragment type as position 1.
                fragment = FragmentFactory.create(101);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

    public void applyTheme() {
        try {
            themePkg = getPackageName();
            ComponentName defaultHome = LauncherUtil
                    .getHomeComponent(this);
            if (remoteService != null) {
                // If the service already uses this package, the method restores the default when
                // no home component is set, shows a toast, then either sets the home or returns
                // result 5, and finishes.
                if (remoteService.getThemePackage().equals(themePkg)) {
                    if (defaultHome == null) {
                        remoteService.restoreDefault();
                    }
                    Toast.makeText(getApplicationContext(), R.string.theme_is_using, Toast.LENGTH_SHORT)
                            .show();
                    if (!onLauncher) {
                        LauncherUtil.setHome(this, homePkg);
                    } else {
                        setResult(5);
                    }
                    finish();
                } else {
                    if (!onLauncher) {
                        LauncherUtil.setHome(this, homePkg);
                    }
                    // Otherwise it switches the service to this package, returns result 5 and
                    // finishes; the home is set first only when not opened from the launcher.
                    remoteService.setTheme(themePkg);
                    setResult(5);
                    finish();
                }
            } else {
                // Without a service it launches the home app and leaves applying to the notified
                // listeners.
                launchHomeApp();
                ThemeNotifier.getInstance(getApplicationContext()).sendApply();
            }
            // Reached by all three branches; a RemoteException from the service skips this call.
            ThemeNotifier.getInstance(getApplicationContext()).sendDone();
        } catch (RemoteException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
    }

    // Stores the installed version code and reports new or upgraded users.
    public static boolean checkFirstRunOrUpgrade(Context context) {
        // A stored 0 means no version was ever saved. Only that case returns true and logs
        // "new_user". For example, saved 10 with current 12 stores 12 and logs "up_user"; an equal
        // or lower current version changes nothing.
        boolean firstRun = false;
        int savedVersionCode = getSavedVersionCode(context);
        if (savedVersionCode == 0) {
            firstRun = true;
            saveVersionCode(context, VersionUtil.getVersionCode(context, context.getPackageName()));
            Tracker.logEvent(context, "new_user");
        } else {
            int currentVersionCode = VersionUtil.getVersionCode(context, context.getPackageName());
            if (currentVersionCode > savedVersionCode) {
                saveVersionCode(context, currentVersionCode);
                Tracker.logEvent(context, "up_user");
            }
        }

        return firstRun;
    }

    /**
     * synchronized on the class serialises writers; apply() commits to disk asynchronously, while
     * the in-memory value is visible to the next read at once.
     */
    public static synchronized void saveVersionCode(Context context, int versionCode) {
        SharedPreferences sp = context.getSharedPreferences("main_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("versioncode", versionCode);
        editor.apply();
    }

    public static synchronized int getSavedVersionCode(Context context) {
        SharedPreferences sp = context.getSharedPreferences("main_prefs", Context.MODE_PRIVATE);
        // Defaults to 0 when the key is absent, which checkFirstRunOrUpgrade treats as a first
        // run.
        return sp.getInt("versioncode", 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
