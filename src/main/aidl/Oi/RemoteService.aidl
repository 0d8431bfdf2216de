package Oi;

interface RemoteService {
    String getThemePackage();
    void setTheme(String pkg);
    void restoreDefault();
}
