/*
 * Static entry points through which a host app drives the crash reporting SDK. Every method except
 * getSdkVersion and setEnableCrashlytics first reads the shared CrashlyticsCore.isEnabled flag.
 * Most then require that initCrashReport has run. Arguments are checked or trimmed before the call
 * is forwarded to AppState, CrashDb, CrashlyticsManager, CrashReporter, HeartbeatReporter or
 * ExtraCrashManager. A rejected call only logs a message and returns nothing or an empty string.
 * To keep the SDK from starting at all, call setEnableCrashlytics(false) before initCrashReport.
 */
package com.rallevia.jjcrashlytics.api;

import android.content.Context;
import android.util.Log;

import com.dormeria.AppLog2;
import com.dormeria.AppState;
import com.dormeria.CrashDb;
import com.dormeria.CrashReporter;
import com.dormeria.CrashUtils;
import com.dormeria.CrashlyticsCore;
import com.dormeria.CrashlyticsManager;
import com.dormeria.ExtraCrashManager;
import com.dormeria.HeartbeatReporter;

/*
 * Public entry point of the crash reporting SDK.
 */
public class CrashReport {

    /**
     * Returns an empty string both when the SDK is disabled and when it is not initialized, so
     * callers cannot tell these cases apart from the result; only the logged message differs.
     */
    public static String getCrashlyticsDeviceId() {
        if (!CrashlyticsCore.isEnabled) {
            Log.w(AppLog2.TAG, "Can not getCrashlyticsDeviceId because Crashlytics is disable.");
            return "";
        }

        if (CrashlyticsCore.isInitialized())
        {
            return AppState.getInstance().getDeviceId();
        }
        else
        {
            Log.e(AppLog2.TAG, "getCrashlyticsDeviceId fail! pls to call method 'initCrashReport' first!");
            return "";
        }
    }

    public static String getLastExitInfo() {
        if (!CrashlyticsCore.isEnabled) {
            Log.w(AppLog2.TAG, "Can not getLastExitInfo because Crashlytics is disable.");
            return "";
        }

        if (CrashlyticsCore.isInitialized())
        {
            // The exit info comes from CrashDb, so it reflects what was stored there rather than
            // the current process state.
            return CrashDb.queryLastExitInfo();
        }
        else
        {
            Log.e(AppLog2.TAG, "getLastExitInfo fail! pls to call method 'initCrashReport' first!");
            return "";
        }
    }

    /**
     * This getter has no enabled or init check, so it works before initCrashReport and while the
     * SDK is disabled.
     */
    public static String getSdkVersion() {
        return AppState.getSdkVersion();
    }

    /**
     * Only context and appId must be non-null; config is passed on unchecked and may be null. The
     * enabled flag is checked first, so disabling beforehand keeps CrashlyticsCore.init from
     * running.
     */
    public static void initCrashReport(Context context, String appId, UserConfig config) {
        if (!CrashlyticsCore.isEnabled) {
            Log.w(AppLog2.TAG, "Can not start crash report because Crashlytics is disable.");
            return;
        }
        if (context == null || appId == null) {
            // This message mentions only context, but it is also logged when appId is null.
            Log.e(AppLog2.TAG_INIT, "[initCrashReport] context is null, check it!");
            return;
        }
        CrashlyticsCore.init(context, appId, config);
    }

    /**
     * Pass a caught exception to the Crash Report
     */
    public static void postCaughtException(Throwable throwable) {
        postCaughtException(throwable, Thread.currentThread());
    }

    /**
     * The checks run in this order: enabled, initialized, then argument checks. A null throwable
     * is dropped with only a debug log, and a null thread is replaced by the calling thread.
     */
    public static void postCaughtException(Throwable throwable, Thread thread) {
        if (!CrashlyticsCore.isEnabled) {
            Log.w(AppLog2.TAG, "Can not post crash caught because Crashlytics is disable.");
            return;
        }

        if (!CrashlyticsCore.isInitialized())
        {
            Log.e(AppLog2.TAG, "postCaughtException fail! pls to call method 'initCrashReport' first!");
            return ;
        }

        if (throwable == null) {
            AppLog2.debug("throwable is null, just return");
            return;
        }
        if (thread == null) {
            thread = Thread.currentThread();
        }

        CrashlyticsManager.getInstance().reportJavaCrash(thread, throwable);
    }

    /**
     * Unlike postCaughtException, this method checks its arguments before the init check. code is
     * passed on without a range check, and a null thread is not replaced here.
     */
    public static void postException(Thread thread, int code, String type, String message, String detail) {
        if (!CrashlyticsCore.isEnabled) {
            Log.w(AppLog2.TAG, "Can not post crash caught because Crashlytics is disable.");
            return;
        }

        if (type == null || message == null) {
            AppLog2.error("postException fail args null");
            return;
        }

        if (!CrashlyticsCore.isInitialized()) {
            Log.e(AppLog2.TAG, "postException fail! pls to call method 'initCrashReport' first!");
            return ;
        }
        // A null or empty detail is replaced with a stack dump of the given thread, so such a
        // report carries that thread's stack instead.
        if (detail == null || detail.isEmpty()) {
            detail = CrashUtils.dumpThreadStack(thread);
        }

        ExtraCrashManager.reportExtraCrash(thread, code, type, message, detail);
    }

    /**
     * There is no init check here, so user data can be stored before initCrashReport runs.
     */
    public static void putUserData(String key, String value) {
        if (!CrashlyticsCore.isEnabled) {
            Log.w(AppLog2.TAG, "Can not put user data because Crashlytics is disable.");
            return;
        }

        if (key == null || value == null || value.isEmpty() || key.isEmpty()) {
            AppLog2.debug("putUserData args key and value should not be null or empty");
            return;
        }

        // Keys are cut to length before the pattern check. A 40-character key of letters is
        // trimmed to its first 32 characters and accepted, while a key such as "user-id" is
        // rejected whatever its length.
        if (key.length() > 32) {
            AppLog2.debug("user data key length over limit 32, it will be cut!");
            key = key.substring(0, 32);
        }
        // A value of exactly 1024 characters is kept whole, and a 1500-character value keeps its
        // first 1024. Values have no character restriction.
        if (value.length() > 1024) {
            AppLog2.debug("user data value length over limit 1024, it will be cut!");
            value = value.substring(0, 1024);
        }
        if (!key.matches("[a-zA-Z0-9_]+")) {
            AppLog2.error("user data key should matches [a-zA-Z0-9_]+");
            return;
        }

        AppState.putUserData(key, value);
    }

    public static void removeUserData(String key) {
        if (!CrashlyticsCore.isEnabled) {
            Log.w(AppLog2.TAG, "Can not remove user data because Crashlytics is disable.");
            return;
        }

        // The key is passed on with no null, empty or init check.
        AppState.removeUserData(key);
    }

    /**
     * Set the Application's channel
     */
    public static void setAppChannel(String channel) {
        if (!CrashlyticsCore.isEnabled) {
            Log.w(AppLog2.TAG, "Can not setAppChannel because Crashlytics is disable.");
            return;
        }

        if (!CrashlyticsCore.isInitialized())
        {
            Log.w(AppLog2.TAG, "setAppChannel fail! pls to call method 'initCrashReport' first!");
            return;
        }
        if (channel == null) {
            Log.w(AppLog2.TAG, "App channel is null, will not set");
            return;
        }

        // The channel is written straight to the AppState field with no length limit.
        // CrashDetailBean copies appChannel when a bean is built, so only beans created after this
        // call see the new value.
        AppState.getInstance().appChannel = channel;
    }

    public static void setAppVersion(String version) {
        if (!CrashlyticsCore.isEnabled) {
            Log.w(AppLog2.TAG, "Can not setAppVersion because Crashlytics is disable.");
            return;
        }

        if (!CrashlyticsCore.isInitialized())
        {
            Log.w(AppLog2.TAG, "setAppVersion fail! pls to call method 'initCrashReport' first!");
            return;
        }

        // Only null is rejected, so an empty version string is accepted and stored.
        if (version == null) {
            Log.w(AppLog2.TAG, "App version is null, will not set");
            return;
        }

        AppState.getInstance().setAppVersion(version);
    }

    public static void setCrashCallback(CrashHandleCallback callback) {
        if (!CrashlyticsCore.isEnabled) {
            Log.w(AppLog2.TAG, "Can not setCrashCallback because Crashlytics is disable.");
            return;
        }

        if (CrashlyticsCore.isInitialized())
        {
            // The callback is not null-checked here; whatever is passed goes to CrashReporter as
            // is.
            CrashReporter.getInstance().setCrashCallback(callback);
        }
        else
        {
            Log.e(AppLog2.TAG, "setCrashCallback fail! pls to call method 'initCrashReport' first!");
        }


    }

    /**
     * Option for enabling or disabling Crashlytics
     */
    public static void setEnableCrashlytics(boolean enable) {
        // This flag has no gate of its own. Setting it to false makes every other method here,
        // except getSdkVersion, return early with a warning.
        CrashlyticsCore.isEnabled = enable;
    }

    public static void setLagThreshold(int threshold) {
        if (!CrashlyticsCore.isEnabled) {
            Log.w(AppLog2.TAG, "Can not setLagThreshold because Crashlytics is disable.");
            return;
        }

        if (CrashlyticsCore.isInitialized())
        {
            // The threshold is forwarded without any range check.
            CrashlyticsManager.getInstance().setLagThreshold(threshold);
        }
        else
        {
            Log.e(AppLog2.TAG, "setLagThreshold fail! pls to call method 'initCrashReport' first!");
        }
    }

    public static void setPermission(String permission, boolean allow) {
        if (!CrashlyticsCore.isEnabled) {
            Log.w(AppLog2.TAG, "Can not setPermission because Crashlytics is disable.");
            return;
        }

        if (!CrashlyticsCore.isInitialized())
        {
            Log.w(AppLog2.TAG, "setPermission fail! pls to call method 'initCrashReport' first!");
            return;
        }
        // Neither permission nor allow is checked before forwarding.
        CrashlyticsManager.getInstance().setPermission(permission, allow);
    }

    public static void setUserId(String id) {
        if (!CrashlyticsCore.isEnabled) {
            Log.w(AppLog2.TAG, "Can not set user ID because Crashlytics is disable.");
            return;
        }

        if (!CrashlyticsCore.isInitialized())
        {
            Log.w(AppLog2.TAG, "setUserId fail! pls to call method 'initCrashReport' first!");
            return;
        }

        if (id == null) {
            AppLog2.debug("userId should not be null");
            return;
        }
        // For example, a 70-character id is stored as its first 64 characters. The debug log shows
        // the full id, the limit and the cut result.
        if (id.length() > 64) {
            AppLog2.debug("userId %s length is over limit %d substring to %s", id, 64, id.substring(0, 64));
            id = id.substring(0, 64);
        }
        AppState.getInstance().setUserId(id);
    }

    public static void setUserSceneTag(int tag) {
        if (!CrashlyticsCore.isEnabled) {
            Log.w(AppLog2.TAG, "Can not set tag caught because Crashlytics is disable.");
            return;
        }

        if (!CrashlyticsCore.isInitialized())
        {
            Log.w(AppLog2.TAG, "setUserSceneTag fail! pls to call method 'initCrashReport' first!");
            return;
        }

        // A non-positive tag only produces a debug message; the value is still stored and then
        // logged at info level.
        if (tag <= 0) {
            AppLog2.debug("setTag args tagId should > 0");
        }
        AppState.getInstance().setUserSceneTag(tag);
        AppLog2.infof("[param] set user scene tag: %d", tag);
    }

    public static void startAllMonitor() {
        if (!CrashlyticsCore.isEnabled) {
            Log.w(AppLog2.TAG, "Can not  because Crashlytics is disable.");
            return;
        }

        if (CrashlyticsCore.isInitialized())
        {
            // The manager is started before the heartbeat reporter, and stopAllMonitor stops them
            // in the same order.
            CrashlyticsManager.getInstance().start();
            HeartbeatReporter.getInstance().start();
        }
        else
        {
            Log.e(AppLog2.TAG, "stopLagMonitor fail! pls to call method 'initCrashReport' first!");
        }
    }

    public static void startLagMonitor() {
        if (!CrashlyticsCore.isEnabled) {
            Log.w(AppLog2.TAG, "Can not startLagMonitor because Crashlytics is disable.");
            return;
        }

        if (CrashlyticsCore.isInitialized())
        {
            // Starting the lag monitor is carried out by resetting it in CrashlyticsManager.
            CrashlyticsManager.getInstance().resetLagMonitor();
        }
        else
        {
            Log.e(AppLog2.TAG, "startLagMonitor fail! pls to call method 'initCrashReport' first!");
        }
    }

    public static void stopAllMonitor() {
        if (!CrashlyticsCore.isEnabled) {
            Log.w(AppLog2.TAG, "Can not  because Crashlytics is disable.");
            return;
        }

        if (CrashlyticsCore.isInitialized())
        {
            CrashlyticsManager.getInstance().stop();
            HeartbeatReporter.getInstance().stop();
        }
        else
        {
            Log.e(AppLog2.TAG, "stopLagMonitor fail! pls to call method 'initCrashReport' first!");
        }
    }

    public static void stopLagMonitor(int extraParam) {
        if (!CrashlyticsCore.isEnabled) {
            Log.w(AppLog2.TAG, "Can not stopLagMonitor because Crashlytics is disable.");
            return;
        }

        if (CrashlyticsCore.isInitialized())
        {
            // Stopping the lag monitor is carried out by passing extraParam to updateLagState.
            CrashlyticsManager.getInstance().updateLagState(extraParam);
        }
        else
        {
            Log.e(AppLog2.TAG, "stopLagMonitor fail! pls to call method 'initCrashReport' first!");
        }
    }

    /**
     * Create a Java crash on demand for testing the Crash report SDK
     */
    public static void testJavaCrash() {
        if (!CrashlyticsCore.isEnabled) {
            Log.w(AppLog2.TAG, "Can not test Java crash because Crashlytics is disable.");
            return;
        }

        if (!CrashlyticsCore.isInitialized())
        {
            Log.e(AppLog2.TAG, "testJavaCrash fail! pls to call method 'initCrashReport' first!");
            return;
        }
        AppLog2.info("start to create isEmpty java crash for test!");
        // After both checks pass, the test hands off to cleanupJavaHandler on the manager.
        CrashlyticsManager.getInstance().cleanupJavaHandler();
    }

    public static void testNativeCrash() {
        if (!CrashlyticsCore.isEnabled) {
            Log.w(AppLog2.TAG, "Can not test native crash because Crashlytics is disable.");
            return;
        }

        if (!CrashlyticsCore.isInitialized())
        {
            Log.e(AppLog2.TAG, "testNativeCrash fail! pls to call method 'initCrashReport' first!");
            return;
        }

        // After both checks pass, the test hands off to cleanupNativeHandler on the manager.
        CrashlyticsManager.getInstance().cleanupNativeHandler();
    }
}
