/*
 * Captures how the app was launched from an incoming Intent and keeps that in static fields backed
 * by shared preferences, so other code can read the launch action, a launch parameter and a launch
 * URI, then clear them. checkLauncherMode must run before the getters to fill the fields.
 * resetLaunchData and resetLaunchAction clear them, and setResult answers the launching caller
 * through mActivity.
 */
package cn.jj.base.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.SharedPreferencesUtil;

public class JJLianYunUtil {

    static final String TAG = "JJLianYunUtil";   //打印标签

    @SuppressLint("StaticFieldLeak")
    public static Activity mActivity;
    /**
     * Launch state shared by every method; checkLauncherMode never clears these first, so a value
     * from an earlier call survives unless a new intent overwrites it or a reset method runs.
     */
    static String launchAction = "";
    static String launchData  = "";
    static String launchUriData = "";

    private static void setActivity(Activity activity) {
        mActivity = activity;
    }

    public static void checkLauncherMode(Intent paramIntent) {
        setActivity(mActivity);
        launchAction = paramIntent.getAction();
        // Extras are checked in a fixed priority and only the first one present is used: an intent
        // carrying both login_param and hallSceneId yields the login_param value.
        if (paramIntent.hasExtra("login_param")) {
            launchData = paramIntent.getExtras().getString("login_param");
        } else if (paramIntent.hasExtra("hallSceneId")) {
            launchData = paramIntent.getStringExtra("hallSceneId");
        } else if (paramIntent.hasExtra("MatchAlarmActivity")) {
            launchData = paramIntent.getStringExtra("MatchAlarmActivity");
        } else if (paramIntent.hasExtra("targetAction")) {
            launchData = paramIntent.getStringExtra("targetAction");
        }
        else {
            // The data URI is read only when none of the four extras exists, so an intent with
            // both an extra and a link keeps only the extra.
            String scheme = paramIntent.getScheme();
            Uri dataUri = paramIntent.getData();
            if (dataUri != null || scheme != null) {
                String intentStr = paramIntent.getDataString();
                if (JJLog.isDebugOn()) {
                    JJLog.i(TAG,"checkLauncherMode intentStr = " + intentStr);
                }
                // Only a non-empty data string replaces launchUriData; after it is copied, the
                // intent's data is replaced so this intent no longer carries the same link.
                if (!TextUtils.isEmpty(intentStr)) {
                    launchUriData = intentStr;
                    paramIntent.setData(Uri.parse(""));//清空当前的系统data数据
                }
            }
        }

        // When the intent supplied nothing, an intent flagged internalRestart restores the values
        // saved by an earlier call, so a restart keeps the original launch parameters.
        if (launchData == null || launchData.isEmpty()) {
            if (paramIntent.hasExtra("internalRestart")) {
                launchData = SharedPreferencesUtil.getStringForKey("launchData", "");
            }
        }

        if (launchUriData == null || launchUriData.isEmpty()) {
            if (paramIntent.hasExtra("internalRestart")) {
                launchUriData = SharedPreferencesUtil.getStringForKey("launchUriData", "");
            }
        }

        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "checkLauncherMode launchAction = " + launchAction + ", launchData = " + launchData + ", launchUriData = " + launchUriData);
        }
        // Non-empty values are written synchronously, which is what the internalRestart branch
        // later reads back; empty values never overwrite what is stored.
        if (launchData != null && !launchData.isEmpty()) {
            SharedPreferencesUtil.setStringForKeySync("launchData", launchData);
        }
        if (launchUriData != null && !launchUriData.isEmpty()) {
            SharedPreferencesUtil.setStringForKeySync("launchUriData", launchUriData);
        }
    }

    public static String getLaunchData() {
        // Null, as getStringExtra gives for a missing extra, is turned into an empty string so
        // callers never receive null.
        if (launchData == null) {
            launchData = "";
        }
        if (JJLog.isDebugOn()) {
            JJLog.i("JJLianYunUtil", "getLaunchData out launchData = " + launchData);
        }
        return launchData;
    }

    public static String getLaunchUriData() {
        if (launchUriData == null) {
            launchUriData = "";
        }
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "getLaunchData out launchUriData = " + launchUriData);
        }
        return launchUriData;
    }

    public static void resetLaunchData() {
        // Clears memory and storage together; clearing only the fields would let the next
        // internalRestart launch restore the old values.
        launchData = "";
        launchUriData = "";
        SharedPreferencesUtil.setStringForKeySync("launchUriData", "");
        SharedPreferencesUtil.setStringForKeySync("launchData", "");
    }

    public static String getLaunchAction() {
        if (launchAction == null) {
            launchAction = "";
        }
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "getLaunchAction out launchAction=" + launchAction);
        }
        return launchAction;
    }

    public static void resetLaunchAction() {
        // Only the action is cleared here; unlike the other two values it is never persisted.
        launchAction = "";
    }

    public static void setResult(final int resultCode, final String params) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "setResult resultCode=" + resultCode + ", params=" + params);
        }
        // Posted to the main thread because setResult and finish act on the Activity; the caller
        // receives params under the extra key param, and the activity closes right after.
        JJUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity != null) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("param", params);
                    mActivity.setResult(resultCode, mIntent);
                    mActivity.finish();
                }
            }
        });
    }

}
