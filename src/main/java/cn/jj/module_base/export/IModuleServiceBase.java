package cn.jj.module_base.export;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Message;
import android.view.View;

import cn.jj.common.base.CommonBytesCallback;
import cn.jj.module_base.listener.OnCaptureListener;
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

    boolean isInitialized();

    /** As runOnGLThread; releaseCallback waits until the script has run it. */
    void runOnGLThread(int luaCallback, String param, boolean releaseCallback);

    void sendEventForCallBack(HashMap<String, Object> args);

    /** Hands a command (msg.what) to the host activity's handler. */
    void sendMessage(Message m);

    /** Opens the app's own lobby from another activity. */
    void startMainActivity(Activity from);

    String saveCrashInfoToFile(Context context, Throwable ex);

    String getWritablePath();

    /** A picture of the game view, to listener. */
    void getCaptureBitmap(OnCaptureListener listener);

    void releaseLuaFunction(int id);

    void sendMsgToWebFragment(int type, String message);

    void sendMsgToWebDialog(int type, String message);

    void attachFragment(Activity activity, View container);

    void detachFragment();

    void resumeObserverView();

    View getGLSurfaceView();

    void onGLViewHidden(boolean isHide);

    /** How many of the UI module's dialogs are showing. */
    int getBeanCount();

    Bitmap getAppIconBitmap();

    Icon getNotificationSmallIcon();

    /** Tells the script that the launch has finished. */
    void callbackForLaunch();

    String getCpuAbi();

    void onTabBackPressed();

    /** The script's function that hears the tab bar's clicks. */
    void setTabCallback(int callbackId);
}
