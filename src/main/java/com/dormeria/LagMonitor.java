/*
 * Turns AnrWatchdog reports into lag reports for the main thread. start resumes the watchdog and
 * starts its thread once, stop pauses it for a number of seconds, and onLagDetected runs on the
 * watchdog thread whenever the main thread fails to run the watchdog's reset task in time. It
 * gathers every thread's stack with the main thread first, throttles against the last lag and last
 * ANR time, waits 8 s, and sends the lag only if no newer ANR was recorded in the meantime.
 */
package com.dormeria;

import android.os.Looper;

import com.rallevia.jjcrashlytics.bean.CrashDetailBean;
import com.rallevia.jjcrashlytics.core.crash.jni.AnrMonitor;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class LagMonitor {


    /**
     * Non-zero while a lag is being processed; checked and set under synchronized(this) so only
     * one report is in flight.
     */
    public final AtomicInteger traceInProgress = new AtomicInteger(0);

    /**
     * Time of the last lag accepted for processing, -1 until the first.
     */
    public long lastReportTime = -1L;

    /**
     * Static, so a value accepted by one constructor call becomes the default for later instances.
     */
    public static int thresholdMs = 5000;

    public final AnrWatchdog watchdog;

    public boolean started = false;

    public LagMonitor(int threshold) {
        // Only 2000 to 10000 inclusive is accepted; new LagMonitor(1500) keeps the current value,
        // 5000 at first, for its watchdog.
        if (threshold >= 2000 && threshold <= 10000) {
            thresholdMs = threshold;
            AppLog2.i("config lag threshold: %d", threshold);
        }
        watchdog = new AnrWatchdog(thresholdMs);
    }

    /**
     * A failure while filling fields is caught, and the bean is returned even if only partly
     * filled.
     */
    private static CrashDetailBean buildLagBean(final LagInfo lagInfo) {
        CrashDetailBean crashDetail = new CrashDetailBean();
        try {
            crashDetail.crashInfoBuilder.setCrashType(3)
                    .setCrashSignal("Application Lag")
                    .setCrashMessage(lagInfo.message)
                    .setCrashStack(lagInfo.stack)
                    .setCrashTime(lagInfo.timestamp)
                    .setRamAvail(DeviceInfo.getRamAvail())
                    .setRomAvail(DeviceInfo.getRomAvail())
                    .setNetType(AppState.getInstance().getNetType())
                    .setCrashThreadName("main")
                    .setSystemLog(AppState.getInstance().getSystemLog())
                    .setUserSceneTag(AppState.getInstance().userSceneTag)
                    .setUserLog(UserLog.getUserLog())
                    .putAllCustomFields(AppState.customFields);
        } catch (Throwable e) {
            if (!AppLog2.logThrowable(e)) {
                e.printStackTrace();
            }
        }

        return crashDetail;
    }

    public final synchronized void start() {
        // setPaused(true, 0) turns monitoring on and clears any timed pause left by stop.
        watchdog.setPaused(true, 0);
        // A Thread can be started only once, so repeated start calls only resume monitoring.
        if (!started) {
            watchdog.setAnrListener(this::onLagDetected);
            watchdog.start();
            started = true;
        }
        AppLog2.i("Start lag monitor");
    }

    public final synchronized void stop(int delayS) {
        // Seconds become a timed pause, e.g. stop(30) pauses for 30000 ms and monitoring resumes
        // by itself; stop(0) pauses until start.
        watchdog.setPaused(false, delayS * 1000L);
        AppLog2.i("Stop lag monitor");
    }

    /**
     * Runs on the watchdog thread, so its 8 s wait also holds up the watchdog loop.
     */
    public final void onLagDetected() {
        AppLog2.d("lagWatchdogCallback ");

        AppState info = AppState.getInstance();
        if (info.crashed) {
            AppLog2.w("app already crashed, ignore lag");
            return;
        }

        final Map<Thread, StackTraceElement[]> stackMap = Thread.getAllStackTraces();

        // 补充主线程stack
        Thread mainThread = Looper.getMainLooper().getThread();
        // A non-empty sampled stack replaces the main thread's entry; otherwise the current main
        // stack is added only if the map lacks it.
        final StackTraceElement[] hottest = StackSampler.getHottestStack();
        if (hottest != null && hottest.length > 0) {
            stackMap.put(mainThread, hottest);
        } else if (!stackMap.containsKey(mainThread)) {
            stackMap.put(mainThread, mainThread.getStackTrace());
        }

        final StringBuilder mainSb = new StringBuilder();
        final StringBuilder threadSb = new StringBuilder();
        final StringBuilder stackSb = new StringBuilder();

        for (Map.Entry<Thread, StackTraceElement[]> threadEntry : stackMap.entrySet()) {
            stackSb.setLength(0);

            // Threads with no frames are left out of the report.
            if (threadEntry.getValue() == null || threadEntry.getValue().length == 0) {
                continue;
            }

            for (final StackTraceElement element : threadEntry.getValue()) {
                // Each thread's text is capped at logBufferSize, checked before each frame.
                if (stackSb.length() >= CrashlyticsManager.logBufferSize) {
                    stackSb.append("\n")
                            .append("[Stack over limit size :")
                            .append(CrashlyticsManager.logBufferSize)
                            .append(" , has been cut!]");
                    break;
                }

                stackSb.append("  at ")
                        .append(element.toString())
                        .append("\n");
            }

            stackSb.append("\n");

            final String threadName = threadEntry.getKey().getName();
            final String stateName = threadEntry.getKey().getState().toString();
            // Threads named main are collected separately so they come first in the report.
            if (threadName.equals("main")) {
                mainSb.append(threadName)
                        .append(" (state = ")
                        .append(stateName)
                        .append("):\n")
                        .append(stackSb);
            } else {
                threadSb.append(threadName)
                        .append(" (state = ")
                        .append(stateName)
                        .append("):\n")
                        .append(stackSb);
            }
        }

        // 主线程在最上方
        final String stackInfo = mainSb.append(threadSb).toString();
        // Uses the watchdog's current interval, which setThresholdMs can change without touching
        // thresholdMs.
        final String message = "Application lag at least " + watchdog.getTimeoutMs() + " ms.";

        synchronized (this) {
            // A lag arriving while another is being processed is dropped.
            if (traceInProgress.get() != 0) {
                AppLog2.d("trace started return ");
                return;
            }

            // 标记为正在处理中
            traceInProgress.set(1);
        }

        try {
            final long timeStamp = System.currentTimeMillis();

            //如1次lag报告时间与1次ANR时间在18s间，则自动丢弃此次lag
            long last = Math.abs(timeStamp - Math.max(lastReportTime, AnrMonitor.getInstance().lastAnrTime));
            // The lag is dropped when within 18000 ms of the later of the last lag report and the
            // last ANR: with an ANR at t, a lag at t + 10000 gives 10000 < 18000 and is dropped,
            // while one at t + 20000 goes on.
            if (last < 3 * 6000) {
                AppLog2.w("should not process lag too Fre in %d", 10 * 1000);
                return;
            }
            // Recorded before sending, so the next lag is throttled against this one even if
            // sending fails.
            lastReportTime = timeStamp;

            // 标记为正在处理中
            traceInProgress.set(1);
            AppLog2.i("found visible lag , start to process!");

            // 收集Lag信息
            final LagInfo lagInfo = new LagInfo();
            lagInfo.timestamp = timeStamp;
            lagInfo.message = message;
            lagInfo.stack = stackInfo;

            CrashDetailBean crashBean = buildLagBean(lagInfo);

            // 等待8秒，看是否能检测到ANR
            CrashUtils.sleep(8000L);

            // No ANR time later than this lag's timestamp means no ANR was recorded during the
            // wait, so the lag is sent; otherwise the ANR handling covers it.
            if (AnrMonitor.getInstance().lastAnrTime <= timeStamp) {

                CrashReporter.printCrashLog("Lag",
                        CrashUtils.getCurrentTime(),
                        "",
                        "main",
                        lagInfo.extra);

                byte[] crashData = CrashReporter.getInstance().packCrash(crashBean);
                if (crashData != null) {
                    CrashReporter.getInstance().sendCrash(crashBean.lastCrashIdInDb, crashData, false);
                }
            } else {
                AppLog2.i("this lag make an ANR, so we process it in ANR handler");
                traceInProgress.set(0);
            }
        } catch (Throwable ignore) {
            if (!AppLog2.logThrowable(ignore)) {
                ignore.printStackTrace();
            }
        } finally {
            // Clears the flag on every exit, including the throttle return.
            traceInProgress.set(0);
        }
    }

    public final void setThresholdMs(final int thresholdMs) {
        // Changes only the watchdog interval, read on its next tick; thresholdMs keeps its value.
        watchdog.setTimeoutMs(thresholdMs);
    }
}
