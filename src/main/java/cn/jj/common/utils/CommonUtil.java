package cn.jj.common.utils;

import java.io.IOException;
import cn.jj.common.log.JJLog;
import androidx.core.app.NotificationManagerCompat;
import android.os.Bundle;
import android.content.pm.PackageManager;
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

    /** Runs a shell command in the background, for its effect only. */
    public static void execCmd(String cmd) {
        try {
            Runtime.getRuntime().exec(cmd);
        } catch (IOException e) {
            JJLog.e("CommonUtil", "execCmd " + e.getMessage());
        }
    }

    private static String metaData(String key) {
        try {
            Bundle meta = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = meta == null ? null : meta.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The promoter's sub-channel (meta-data JJ_PROMOTER_SUB_CID), "" when the build has none. */
    public static String getPromoterSubCid() {
        return metaData("JJ_PROMOTER_SUB_CID");
    }

    /** The mini package flag of the build (meta-data JJ_MINI_PACKAGE), "" for a full package. */
    public static String getMiniPackageFlag() {
        return metaData("JJ_MINI_PACKAGE");
    }

    public static boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(sContext).areNotificationsEnabled();
    }

    /** The script's SDK settings (JSON), kept for the modules. */
    public static void updateSDKInfo(String sdkInfo) {
        SharedPreferencesUtil.setStringForKey("sdk_info", sdkInfo);
    }

    /** The folder (under the app's files) that holds the script's downloaded updates, "" when none. */
    public static String getUpdateDir() {
        return SharedPreferencesUtil.getStringForKey("update_dir", "");
    }
}
