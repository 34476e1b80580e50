/*
 * Starts the reporter once: init is synchronized, and a second call only logs a warning. Order
 * matters. Logging is switched first, then AppState is built, because CrashDb.load and
 * CrashStorage read from it. The last crash record is loaded before the manager checks historical
 * crashes. Monitors and heartbeats start only when the config enables them, while the delayed app
 * report is always scheduled.
 */
package com.dormeria;

import android.app.Application;
import android.content.Context;

import com.rallevia.jjcrashlytics.config.CrashlyticsConfig;

/**
 * Start of the reporter (CrashReport.initCrashReport): the app state, the last crash record, the
 * upload client, the activity tracker and the monitors.
 */
public final class CrashlyticsCore {
    public static boolean isEnabled = true;
    public static boolean logEnabled = false;
    public static boolean initialized = false;

    public static boolean isEnabled() {
        return isEnabled;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized void init(Context context, String appId, CrashlyticsConfig config) {
        if (initialized) {
            AppLog2.w("crash report already init");
            return;
        }
        // A null config means defaults.
        if (config == null) {
            config = new CrashlyticsConfig();
        }
        logEnabled = config.isEnableDebugMode();
        AppState.sdkInitTime = System.currentTimeMillis();
        AppState.init(context, appId, config);
        CrashDb.load(context);
        UserLog.logPath = context.getFilesDir() + "/jjcrashlytics_user.log";
        UploadClient.getInstance(context, config.getServerLocation());
        // Activity tracking is registered only when the application context is an Application.
        if (context.getApplicationContext() instanceof Application) {
            ActivityStack2.getInstance().register((Application) context.getApplicationContext());
        }
        CrashlyticsManager manager = CrashlyticsManager.init(context, config);
        // Set before the history check and the monitor start, so isInitialized is already true
        // while they run.
        initialized = true;
        AppLog2.i("init crash report: %s", config.toString());
        manager.checkHistoricalCrashes();
        if (config.isEnableAllMonitor()) {
            manager.start();
            HeartbeatReporter.getInstance().start();
        }
        manager.scheduleAppReport();
    }
}
