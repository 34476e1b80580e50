package cn.jj.module_base.export;

import cn.jj.common.base.CommonBytesCallback;
import cn.jj.module_base.service.IModuleService;

import java.util.HashMap;

/**
 * What the base module (the host shell) does for the other modules.
 */
public interface IModuleServiceBase extends IModuleService {
    void runOnMainThread(Runnable r);

    /**
     * Calls the script function luaCallback with param, on the script's (GL) thread.
     */
    void runOnGLThread(int luaCallback, String param);

    /**
     * Hands an event ({"event_name", "event_args", "luaCallBackHandle"}) to the script.
     */
    void postEventForCallBack(HashMap<String, Object> args);

    void postEventForCallBack(String eventName, String eventArgs, int luaCallBackHandle);

    Boolean isOrientationLandscape();

    /**
     * The text of a file of the app's data, or null.
     */
    String getFile(String path);

    /** The height of the lobby's tab bar in pixels. */
    int getTabHeight();

    /** Shows or hides the lobby's tab bar; from names who asks ("2": React Native). */
    void setTabHostVisibility(boolean isVisible, String from);

    String getCurTabId();

    int getDayNightMode();

    int getThemeId();

    void sendCrashReportsToServer(String message);

    /** The app's version code. */
    int getVersion();

    int getNativeVersion();

    /** Captures the game view (see CommonBytesCallback). */
    void glCapture(CommonBytesCallback callback);

    int getGlSurfaceWidth();

    int getGlSurfaceHeight();
}
