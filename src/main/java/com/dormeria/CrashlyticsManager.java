/*
 * Builds and owns the crash monitors (Java handler, native handler, ANR monitor, lag monitor and,
 * when enabled, the native leak monitor) and starts or stops them together, guarded by the started
 * flag. Creating it through init also creates the shared CrashReporter with the config's callback,
 * which the resend path relies on. scheduleAppReport and postDelayedSend later resend stored
 * crashes, pending native reports and, on Android 11 and up, exit info, all on the task executor.
 * checkHistoricalCrashes fills CrashDb's static fields with a native crash from an earlier launch.
 */
package com.dormeria;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;

import com.rallevia.jjcrashlytics.config.CrashlyticsConfig;
import com.rallevia.jjcrashlytics.core.crash.jni.AnrMonitor;
import com.rallevia.jjcrashlytics.core.crash.jni.NativeCrashHandler;
import com.rallevia.jjcrashlytics.core.leakmonitor.LeakMonitor;
import com.rallevia.jjcrashlytics.core.leakmonitor.LeakMonitorOptions;

import java.io.File;
import java.util.List;
import java.util.UUID;

public final class CrashlyticsManager {
    public static CrashlyticsManager instance;
    public final Context appContext;
    public final JavaCrashHandler javaHandler;
    public final NativeCrashHandler nativeHandler;
    public final LagMonitor lagMonitor;
    public final AnrMonitor nativeSignalHandler;
    public final CrashlyticsConfig config;
    public final boolean debugMode;
    public boolean started = false;

    public static int logBufferSize = 20480;
    public static int bufferSize = 20480;

    public CrashlyticsManager(Context context, CrashlyticsConfig config) {
        // Keeps the application context rather than the one passed in, so the long-lived singleton
        // does not hold on to a shorter-lived context.
        this.appContext = context.getApplicationContext();
        this.debugMode = config.isEnableDebugMode();
        // Must run before anything calls CrashReporter.getInstance, which returns null until
        // CrashReporter.init has run.
        CrashReporter.init(appContext, config.getCrashHandleCallback());
        this.javaHandler = JavaCrashHandler.getInstance();
        this.nativeHandler = NativeCrashHandler.getInstance(appContext, config.isEnableDebugMode());
        this.lagMonitor = new LagMonitor(config.getLagThreshold());
        this.nativeSignalHandler = AnrMonitor.getInstance(appContext);
        this.config = config;
        ExtraCrashManager.getInstance();
    }

    public static synchronized CrashlyticsManager getInstance() {
        return instance;
    }

    /**
     * The first call wins; a config passed on a later call is ignored.
     */
    public static synchronized CrashlyticsManager init(Context context, CrashlyticsConfig config) {
        if (instance == null) {
            instance = new CrashlyticsManager(context, config);
        }
        return instance;
    }

    /**
     * Handling is queued on the task executor instead of running on the crashing thread.
     */
    public static void reportJavaCrash(Thread thread, Throwable throwable) {
        JavaCrashTask task = new JavaCrashTask(thread, throwable);
        TaskExecutor.getInstance().post(task);
    }

    public final void updateLagState(int type) {
        lagMonitor.stop(type);
    }

    /**
     * The delay goes to TaskExecutor.postDelayed unchanged. After the resend steps, the static
     * pending crash info is cleared.
     */
    public final synchronized void postDelayedSend(long delay) {
        TaskExecutor.getInstance().postDelayed(() -> {
            CrashReporter.getInstance().resendLocalCrashes();
            nativeHandler.reportPendingCrashes();

            // ApplicationExitInfo exists only from Android 11 (API 30), hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ExitInfoReporter.reportExitInfo(appContext);
            }

            CrashDb.pendingCrashInfo = "";
        }, delay);
    }

    /**
     * Grants or revokes the READ_LOGS or INTERNET permission.
     */
    public final synchronized void setPermission(String permission, boolean value) {
        AppState appState = AppState.getInstance();
        if ("READ_LOGS".equals(permission)) {
            appState.setReadLogsPermission(value);
            AppLog2.info("Set READ_LOGS permission with %s", value);
        } else if ("INTERNET".equals(permission)) {
            // The heartbeat starts only when the permission changes from false to true, so
            // granting INTERNET twice starts it once.
            boolean oldState = appState.hasInternetPermission();
            appState.setInternetPermission(value);
            if (!oldState && value) {
                HeartbeatReporter.getInstance().start();
            }
            AppLog2.info("Set INTERNET permission with %s", value);
        } else {
            AppLog2.error("Not support set this permission.");
            AppLog2.error("Please set permission READ_LOGS or INTERNET.");
        }
    }

    public final void setLagThreshold(int milliSecond) {
        // Values outside 2000 to 10000 ms are rejected with a warning and the old threshold stays.
        // For example, 1500 is ignored, while 2000 and 10000 are accepted.
        if (milliSecond < 2_000 || milliSecond > 10_000) {
            AppLog2.warn("Set lag time interval not in [2000,10000], interval: %d", milliSecond);
            return;
        }

        AppLog2.debug("setLagThreshold: %d", milliSecond);
        lagMonitor.setThresholdMs(milliSecond);
    }

    public final boolean isStarted() {
        return started;
    }

    /**
     * Starts all crash monitors.
     */
    public final synchronized void start() {
        // Repeated calls do nothing until stop runs. The native and ANR monitors start at once on
        // the calling thread, while the leak monitor, Java handler and lag monitor start later on
        // the executor; started becomes true before that task runs.
        if (started) {
            return;
        }
        AppLog2.debug("Start all crash monitor.");
        // native
        nativeHandler.start();
        // anr
        nativeSignalHandler.startAnrMonitor();

        TaskExecutor.getInstance().post(() -> {
            if (config.isEnableNativeLeakMonitor()) {
                boolean enableDumpJavaStack = debugMode;
                String[] ignoredSoList = config.getIgnoredSoList();
                // The leak monitor is configured only if it is not yet initialized. A null or
                // empty ignore list becomes an empty array, the threshold is 16, and Java stacks
                // are dumped only in debug mode.
                if (!LeakMonitor.getInstance().isInitialized) {
                    String[] keyMapItem = new String[0];
                    if (ignoredSoList != null && ignoredSoList.length > 0) {
                        keyMapItem = ignoredSoList;
                    }
                    LeakMonitorOptions item = new LeakMonitorOptions();
                    item.threshold = 1 << 4;
                    item.level = 0;
                    item.selectedSoList = new String[0];
                    item.ignoredSoList = keyMapItem;
                    item.enableDumpJavaStack = enableDumpJavaStack;

                    LeakMonitor.getInstance().start(item);
                    LeakMonitor.getInstance().startLoop();
                }
            }
            // java
            javaHandler.install();
            // lag
            lagMonitor.start();
        });
        started = true;
    }

    /**
     * stop crash monitor
     */
    public final synchronized void stop() {
        // Stops the monitors in exactly the reverse of start's order. The leak monitor is stopped
        // only when the config enabled it, matching start.
        if (!started) {
            return;
        }
        updateLagState(0);

        javaHandler.uninstall();
        nativeSignalHandler.stopAnrMonitor();
        nativeHandler.stop();
        if (config.isEnableNativeLeakMonitor()) {
            LeakMonitor.getInstance().stop();
        }

        started = false;
    }

    public final void resetLagMonitor() {
        lagMonitor.start();
    }

    public final synchronized void cleanupJavaHandler() {
        JavaCrashHandler.throwTestCrash();
    }

    public final synchronized void cleanupNativeHandler() {
        NativeCrashHandler.cleanup();
    }

    /**
     * Looks for a native crash of an earlier launch, first among the dump files, then in the system's exit reasons.
     */
    public final void checkHistoricalCrashes() {
        // Runs only while no earlier crash id is known, so a call after a match has been recorded
        // does nothing.
        if (!CrashDb.lastCrashId.isEmpty()) {
            return;
        }
        File dumpDir = new File(NativeCrashHandler.dumpDirectory);
        File[] files = dumpDir.listFiles();
        if (files != null) {
            for (File file : files) {
                final String fileName = file.getName();
                if (!file.isFile() || !fileName.endsWith(".dmp")) {
                    continue;
                }
                long fileTime = file.lastModified();
                // A dump counts when it was modified no later than this launch's start and after
                // the last check time. The first matching file in listing order wins, and its id
                // is the name before the first dot, so abc.dmp gives abc.
                if (fileTime <= AppState.launchTime && fileTime > CrashDb.lastCheckTime) {
                    CrashDb.lastCrashTime = fileTime;
                    CrashDb.lastCrashType = "NativeCrash";
                    CrashDb.lastCrashId = fileName.split("\\.")[0];
                    break;
                }
            }
        }
        // When no dump matched, reads only the most recent exit record for this package, across
        // all its processes. Only a native-crash reason records a new random uuid, the exit
        // timestamp and the type; lastCrashId stays empty on this path.
        if (CrashDb.lastCrashId.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ApplicationExitInfo> exitInfos = am.getHistoricalProcessExitReasons(null, 0, 1);
            if (exitInfos.isEmpty()) {
                return;
            }
            ApplicationExitInfo exitInfo = exitInfos.get(0);
            if (exitInfo.getReason() == ApplicationExitInfo.REASON_CRASH_NATIVE) {
                CrashDb.lastCrashUuid = UUID.randomUUID().toString();
                CrashDb.lastCrashTime = exitInfo.getTimestamp();
                CrashDb.lastCrashType = "NativeCrash";
            }
        }
    }

    public final synchronized void scheduleAppReport() {
        if (AppState.getInstance().hasInternetPermission()) {
            long delay = config.getAppReportDelay();
            // Nothing is scheduled without the INTERNET permission. A configured delay outside 1
            // to 11 becomes 1, so 0 or 20 gives 1, while 5 stays 5.
            if (delay < 1 || delay > 11) {
                delay = 1;
            }
            postDelayedSend(delay);
        }
    }
}
