/*
 * Background thread that detects a stalled main thread by posting a reset task and checking, one
 * timeout interval later, whether it ran. The watchdog thread adds the interval to blockedTimeMs
 * and posts WatchdogResetTask only when the counter is zero; the main looper clears the counter
 * and anrReported when it reaches the task. If the counter is still non-zero after the sleep, the
 * interceptor is consulted and the listener fired, and anrReported blocks repeat reports until the
 * next reset. setPaused turns monitoring off either until further notice or for a timed span that
 * the loop itself ends.
 */
package com.dormeria;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class AnrWatchdog extends Thread {

    /**
     * Also the fallback when null is passed to setAnrListener, so run never null-checks the
     * listener.
     */
    public static final AnrListener NO_OP_LISTENER = () -> { };

    /**
     * Returns 0, so the default never defers a report.
     */
    public static final AnrInterceptor NO_OP_INTERCEPTOR = duration -> 0L;

    public static final InterruptListener NO_OP_INTERRUPT_LISTENER = exception -> AppLog2.w(
            "ANRWatchdog Interrupted: " + exception.getMessage());

    /**
     * One task instance is reused; it is posted again only after it has run and zeroed the
     * counter.
     */
    public final Runnable resetTask = new WatchdogResetTask(this);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Read afresh at the top of each loop pass, so setTimeoutMs takes effect from the next tick.
     */
    public int timeoutMs;
    public AnrListener anrListener = NO_OP_LISTENER;
    public AnrInterceptor interceptor = NO_OP_INTERCEPTOR;
    public InterruptListener interruptListener = NO_OP_INTERRUPT_LISTENER;
    public boolean ignoreDebugger = false;
    /**
     * Grown on the watchdog thread and zeroed on the main thread by the reset task, hence
     * volatile; zero means no check is outstanding.
     */
    public volatile long blockedTimeMs = 0L;
    public volatile boolean anrReported = false;

    /**
     * Written by setPaused callers and by the run loop when a timed pause expires.
     */
    public boolean monitoring = true;
    public long pauseStartTime = 0L;
    public long pauseTimeoutMs = 0L;

    public AnrWatchdog() {
        // Default interval of 10000 ms.
        this(10000);
    }

    public AnrWatchdog(final int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public final int getTimeoutMs() {
        return timeoutMs;
    }


    public final AnrWatchdog setAnrListener(final AnrListener anrListener) {
        // Null falls back to the no-op listener.
        this.anrListener = (anrListener == null) ? NO_OP_LISTENER : anrListener;
        return this;
    }


    public final void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /**
     * @param paused       为true时恢复监控，为false时暂停
     * @param timeMills    指定暂停毫秒数
     */
    public final void setPaused(boolean paused, long timeMills) {
        // The flag is stored as the monitoring state: true turns monitoring on and clears any
        // timed pause, false turns it off.
        this.monitoring = paused;
        if (paused) {
            pauseStartTime = 0;
            pauseTimeoutMs = 0;
            return;
        }
        // With a positive duration the loop turns monitoring back on once more than timeMills ms
        // have passed, e.g. setPaused(false, 30000) at time t resumes on the first pass after t +
        // 30000; with zero or less the pause lasts until setPaused(true, ...).
        if (timeMills > 0) {
            pauseStartTime = System.currentTimeMillis();
            pauseTimeoutMs = timeMills;
        }
    }

    @Override
    public final void run() {
        setName("JJCrashlyticsLagWatchDog");
        while (!isInterrupted()) {
            // Both fields positive mark a timed pause; the elapsed time must strictly exceed the
            // duration.
            if (pauseTimeoutMs > 0 && pauseStartTime > 0) {
                long curTime = System.currentTimeMillis();
                monitoring = curTime - pauseStartTime > pauseTimeoutMs;
                if (monitoring) {
                    pauseTimeoutMs = 0L;
                    pauseStartTime = 0L;
                }
            }

            final long interval = timeoutMs;
            if (monitoring) {
                // Posts only when no check is outstanding; while the main thread stays blocked the
                // counter keeps growing, e.g. 5000, 10000, 15000 with a 5000 ms interval, and the
                // one pending task serves them all.
                boolean needPost = (blockedTimeMs == 0L);
                blockedTimeMs += interval;
                if (needPost) {
                    mainHandler.post(resetTask);
                }
            }

            try {
                // One interval of sleep is the time the main thread gets to run the reset task.
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                // An interrupt ends the thread after notifying; the loop is not restarted.
                interruptListener.onInterrupted(e);
                return;
            }


            // A non-zero counter after the sleep means the reset task did not run during the
            // interval.
            if (monitoring && blockedTimeMs != 0L && !anrReported) {
                // Marking the block as reported limits the debugger warning to once per block.
                if (!ignoreDebugger && (Debug.isDebuggerConnected() || Debug.waitingForDebugger())) {
                    Log.w("ANRWatchdog", "An ANR was detected but ignored because the debugger is connected (you can prevent this with setIgnoreDebugger(true))");
                    anrReported = true;
                    continue;
                }

                // Passes the total blocked time; a positive result skips this round without
                // marking it reported, so the next tick asks again with a larger value.
                final long extraMessageDelay = interceptor.intercept(blockedTimeMs);
                if (extraMessageDelay > 0) {
                    continue;
                }

                // The listener runs on this thread, so the loop does not tick until it returns.
                anrListener.onAppNotResponding();
                //如果反复触发，则会出现anr截图重复的问题
                anrReported = true;
            }
        }
    }
}
