/*
 * Decides whether an ANR signal belongs to this process and, if so, turns it into a crash report
 * of type 4. startAnrMonitor hands the process id and anrTracePath to the native side through
 * NativeBridge. Each later call to handleAnrSignal is filtered by the crashed flag and a 20 s
 * throttle, and the hang is then confirmed either by finding the main message queue more than 3 s
 * overdue or by polling ActivityManager for this pid in the not-responding state. reportAnr
 * gathers stacks and the optional trace file, builds a CrashDetailBean, saves a database record,
 * sends the packed bytes and dispatches callbacks. lastAnrTime and anrRegistered carry state
 * between calls on the shared instance.
 */
package com.rallevia.jjcrashlytics.core.crash.jni;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import com.dormeria.AppLog2;
import com.dormeria.AppState;
import com.dormeria.CrashDb;
import com.dormeria.CrashReporter;
import com.dormeria.CrashUtils;
import com.dormeria.CrashlyticsManager;
import com.dormeria.DeviceInfo;
import com.dormeria.LagInfo;
import com.dormeria.StackSampler;
import com.dormeria.UserLog;
import com.dormeria.VmStats;
import com.rallevia.jjcrashlytics.bean.CrashDetailBean;

import java.lang.reflect.Field;
import java.util.List;

/**
 * ANR Handler
 */
public class AnrMonitor {

    /**
     * Shared instance; it stays null until getInstance(Context) runs, and NativeBridge.handleANR
     * reaches it through the no-argument getInstance, so the Context form must be called first.
     */
    public static AnrMonitor instance = null;

    /**
     * File in the app's private files directory; it is given to the native register call and read
     * back by reportAnr when a trace is wanted.
     */
    public final String anrTracePath;
    public final NativeBridge nativeBridge;

    /**
     * Set only in reportAnr, so signals that are ignored do not restart the 20 s throttle; the
     * initial -1 lets the first signal through.
     */
    public long lastAnrTime = -1;
    public boolean anrRegistered = false;
    public final Context appContext;

    public AnrMonitor(Context context) {
        this.appContext = context.getApplicationContext();
        this.nativeBridge = NativeBridge.getInstance();
        this.anrTracePath = context.getFilesDir() + "/jjcrashlytics_anr.trace";
    }

    public static synchronized AnrMonitor getInstance() {
        return AnrMonitor.instance;
    }

    public static synchronized AnrMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new AnrMonitor(context);
        }
        return instance;
    }

    /**
     * A Throwable from any builder step stops the chain, leaving later fields unset, and the
     * partly filled bean is still returned.
     */
    private static CrashDetailBean buildCrashDetail(LagInfo data) {
        CrashDetailBean crashDetail = new CrashDetailBean();
        try {
            crashDetail.crashInfoBuilder
                    .setCrashType(4)
                    .setCrashSignal(data.message)
                    .setCrashMessage(data.extra)
                    .setCrashStack(data.stack)
                    .setCrashTime(data.timestamp)
                    .setRamAvail(DeviceInfo.getRamAvail())
                    .setRomAvail(DeviceInfo.getRomAvail())
                    .setNetType(AppState.getInstance().getNetType())
                    .setCrashThreadName("main")
                    .setSystemLog(AppState.getInstance().getSystemLog())
                    .setUserSceneTag(AppState.getInstance().userSceneTag)
                    .setUserLog(UserLog.getUserLog())
                    .setNativeLeakInfo(AppState.getInstance().getNativeLeakInfo())
                    .putAllCustomFields(AppState.customFields);

            VmStats vmStats = AppState.getInstance().getVmStats();
            crashDetail.androidDevInfoBuilder
                    .setJavaStackMap(CrashUtils.getJavaStackMap(CrashlyticsManager.logBufferSize, false, -1L))
                    .setFdCount(AppState.getInstance().getFdCount())
                    .setVmSize(vmStats.vmSize)
                    .setThreadCount(vmStats.threadCount);
        } catch (Throwable t) {
            if (!AppLog2.reportThrowable(t)) {
                t.printStackTrace();
            }
        }
        return crashDetail;
    }

    /**
     * Reads the head of the main looper's queue through the private mMessages field; its when is
     * the uptime at which it was due, so a head due at 10000 ms when uptime is 13500 ms gives
     * -3500 and counts as blocked. A when of 0, an empty queue or any reflection failure returns
     * false.
     */
    private static boolean isMainThreadBlocked() {
        try {
            MessageQueue queue = Looper.getMainLooper().getQueue();
            Class<?> clazz = queue.getClass();
            Field fieldMessage = clazz.getDeclaredField("mMessages");
            fieldMessage.setAccessible(true);
            Message msg = (Message) fieldMessage.get(queue);
            if (msg != null) {
                AppLog2.logDebug("anrMessageString = " + msg.toString());
                long when = msg.getWhen();
                if (when == 0) {
                    return false;
                }
                long time = when - SystemClock.uptimeMillis();
                boolean blocked = (time < -3000);
                if (blocked) {
                    AppLog2.logDebug("main thread blocked! we catch an ANR");
                }
                return blocked;
            } else {
                AppLog2.logDebug("mMessage is null");
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public final void reportAnr(long timestamp, boolean enableTrace,
                           ActivityManager.ProcessErrorStateInfo errorStateInfo) {
        AppLog2.logInfo("anrCallback ");
        this.lastAnrTime = timestamp;
        LagInfo lag = new LagInfo();
        lag.timestamp = timestamp;
        Thread mainThread = Looper.getMainLooper().getThread();
        lag.stack = "Thread: main (state = " + mainThread.getState() + ")\n";
        // Prefers the sampler's hottest stack and falls back to the main thread's current trace;
        // at most 200 frames are kept.
        StackTraceElement[] stack = StackSampler.getHottestStack();
        if (stack == null || stack.length <= 0) {
            stack = mainThread.getStackTrace();
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < Math.min(stack.length, 200); i++) {
            sb.append(stack[i].toString()).append("\n");
        }

        lag.stack += sb.toString();

        if (errorStateInfo != null) {
            // Keeps only the text before the first opening parenthesis, so "ANR in app (detail)"
            // becomes "ANR in app ".
            lag.message = errorStateInfo.shortMsg.split("\\(")[0];
            lag.extra = errorStateInfo.longMsg;
        } else {
            AppLog2.logInfo("anrCallback 1");
            lag.message = "ANR";
            lag.extra = "ANR happened";
        }
        if (enableTrace) {
            byte[] trace = CrashUtils.readFileBytes(this.anrTracePath);
            if (trace != null) {
                // Only the first 1048576 bytes of the trace file are decoded, using the platform
                // default charset.
                String sigQuitInfo = new String(trace, 0, Math.min(trace.length, 1024 * 1024));
                lag.stack += "\nANR Trace:\n" + sigQuitInfo;
            }
        }
        try {
            AppLog2.logDebug("found visible ANR , start to process!");
            CrashDetailBean crashDetail = buildCrashDetail(lag);
            CrashReporter.printCrashLog("ANR", CrashUtils.getProcessInfo(),
                    "", "main", lag.extra);
            final CrashReporter reporter =
                    CrashReporter.getInstance();

            // Always false here and passed unchanged to sendCrash.
            boolean crashExceptionWrite = false;
            byte[] buff = CrashReporter.packCrash(crashDetail);

            // 记录crash信息到DB
            CrashDb.saveCrashRecord(4, timestamp, crashDetail.crashInfoBuilder.getCrashUuid());

            // The database record is written before sending, and the callback below runs even when
            // packing returned null.
            if (buff != null) {
                CrashReporter.sendCrash(crashDetail.lastCrashIdInDb,
                        buff, crashExceptionWrite);
            } else {
                AppLog2.logError("pack crash data failed");
            }
            reporter.dispatchCrashCallback(4, crashDetail.crashInfoBuilder.getCrashUuid());
        } catch (Throwable t) {
            if (!AppLog2.reportThrowable(t)) {
                t.printStackTrace();
            }
        }
    }

    public final void handleAnrSignal(boolean enableSigQuitInfo) {
        if (AppState.getInstance().crashed) {
            AppLog2.logWarn("app already crashed, ignore anr");
            return;
        }
        long timestamp = System.currentTimeMillis();
        // With lastAnrTime at 100000, a signal at 115000 is dropped (15000 < 20000) and one at
        // 121000 is processed.
        if ((timestamp - lastAnrTime) < 20000L) {
            AppLog2.logWarn("should not process ANR too Fre in %d", 20000);
            return;
        }
        // Looper.getQueue exists only from API 23, so the queue check runs only there; when it
        // finds no block, the ActivityManager poll still follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isMainThreadBlocked()) { // check if main thread is blocked
                reportAnr(timestamp, enableSigQuitInfo, null); // reporting ANR
                return;
            }
        }
        final ActivityManager activityManager =
                (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        int myPid = android.os.Process.myPid();
        ActivityManager.ProcessErrorStateInfo myErrorProcess = null;
        if (activityManager != null) {
            // Polls up to 40 times with a 500 ms sleep, which blocks the calling thread for about
            // 20 s when no match is found.
            for (int i = 0; i < 40; ++i) {
                List<ActivityManager.ProcessErrorStateInfo> processErrorList =
                        activityManager.getProcessesInErrorState();
                if (processErrorList != null) {
                    AppLog2.logDebug("processErrorList is NOT null !!!!, i = " + i);
                    for (ActivityManager.ProcessErrorStateInfo errorStateInfo : processErrorList) {
                        AppLog2.logDebug("errorStateInfo.pid = " + errorStateInfo.pid
                                + ", my pid = " + myPid
                                + ", errorStateInfo.condition = " + errorStateInfo.condition);
                        if (errorStateInfo.pid == myPid
                                && errorStateInfo.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                            myErrorProcess = errorStateInfo;
                            break;
                        }
                    }
                    if (myErrorProcess != null) {
                        break;
                    }
                }
                // The sleep also runs when the list is null or holds no match; a match breaks out
                // of the loop before sleeping.
                CrashUtils.sleep(500L);
            }
            if (myErrorProcess == null) {
                AppLog2.logDebug("there is no ANR state info");
            }
        }
        // Nothing is reported when no not-responding entry with this pid appears within the polls.
        if (myErrorProcess != null) {
            reportAnr(timestamp, enableSigQuitInfo, myErrorProcess);
        } else {
            AppLog2.logInfo("SIGQUIT not caused by this process, ignore it");
        }
    }

    /**
     * anrRegistered becomes true even when the native call threw, so a second call returns early
     * without retrying; stopAnrMonitor mirrors this and clears the flag regardless.
     */
    public final void startAnrMonitor() {
        if (this.anrRegistered) {
            AppLog2.logDebug("anr handler already init");
            return;
        }
        try {
            this.nativeBridge.anrTraceRegister(DeviceInfo.getPid(), anrTracePath);
        } catch (UnsatisfiedLinkError ignore) {
            AppLog2.logError("JJCrashlytics Native SDK not found");
        } catch (Exception ignore) {
            AppLog2.logDebug("Error in startAnrMonitor");
        }
        this.anrRegistered = true;
    }

    public final void stopAnrMonitor() {
        if (!this.anrRegistered) {
            AppLog2.logDebug("anr handler has not been initialed!");
            return;
        }
        try {
            this.nativeBridge.anrTraceUnregister();
        } catch (UnsatisfiedLinkError ignore) {
            AppLog2.logError("JJCrashlytics Native SDK not found");
        } catch (Exception ignore) {
            AppLog2.logDebug("Error in stopAnrMonitor");
        }
        this.anrRegistered = false;
    }

}
