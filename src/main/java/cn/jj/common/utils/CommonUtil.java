package cn.jj.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;

import cn.jj.service.util.DeviceInfo;

import com.unity3d.player.UnityPlayer;

/**
 * The application context and the current activity, set by the host shell (JJApplication,
 * JJActivity), for the helpers that have neither.
 */
public class CommonUtil {
    private static Context sContext = null;
    private static Activity sActivity = null;

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setActivity(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    /** The build's promoter (meta-data JJ_PROMOTER), as the service reports it. */
    public static String getPromoterId() {
        return String.valueOf(DeviceInfo.getPromoter(sContext));
    }

    /** The device id that the service logs in with. */
    public static String getSDKIMEI() {
        return DeviceInfo.getDeviceId(sContext);
    }

    public static Typeface getTypeFace(Context context, int style) {
        return Typeface.defaultFromStyle(style);
    }

    /**
     * Hands a JSON event to the Unity scene, on the callback the Unity player uses for native
     * events ("App".ExecuteCallbackFromNative).
     */
    public static void sendMsgToUnity(String message) {
        UnityPlayer.UnitySendMessage("App", "ExecuteCallbackFromNative", message);
    }
}
