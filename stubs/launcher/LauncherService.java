// Stand-in for the launcher's remote service (the launcher is another program).
package launcher;

import Oi.RemoteService;

public class LauncherService extends RemoteService.Stub {

    private final String launcherPkg;
    private String themePkg;

    public LauncherService(String launcherPkg) {
        this.launcherPkg = themePkg = launcherPkg;
    }

    @Override
    public String getThemePackage() {
        return themePkg;
    }

    @Override
    public void setTheme(String pkg) {
        themePkg = pkg;
    }

    @Override
    public void restoreDefault() {
        themePkg = launcherPkg;
    }
}
