package cn.jj.rn.common.communicate;

import cn.jj.common.base.CommonBytesCallback;

/**
 * What the lobby (the host) does for the React Native pages: its tab bar, the React dialog, the
 * discovery page and captures of the game view.
 */
public interface RNLobbyInterface {
    void handleDefaultTabBack();

    int getTabHostHeight();

    String getCurrentTabId();

    void setTabHostVisible(boolean isVisible);

    boolean isTabHostVisible();

    void setRNDialogVisible(boolean isVisible, boolean isJsControlHardwareBack);

    boolean getDiscoveryVisible();

    /**
     * Captures the game view: the callback gets its pixels, whether they are mirrored and whether
     * they are RGB (else RGBA).
     */
    void glCapture(CommonBytesCallback callback);

    int getGlSurfaceWidth();

    int getGlSurfaceHeight();

    int getDayNightMode();

    int getThemeId();

    int getPromoter();

    void sendCrashReportsToServer(String message);

    String getIMEI();

    int getApkVersion();

    int getNativeVersion();

    android.content.Context getApplicationContext();
}
