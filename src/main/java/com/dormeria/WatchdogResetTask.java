/*
 * Posted to the main looper by AnrWatchdog; running it zeroes blockedTimeMs and clears
 * anrReported, marking the main thread as responsive.
 */
package com.dormeria;

public final class WatchdogResetTask implements Runnable {
    public final AnrWatchdog watchdog;

    public WatchdogResetTask(AnrWatchdog watchdog) {
        this.watchdog = watchdog;
    }

    @Override
    public final void run() {
        watchdog.blockedTimeMs = 0L;
        watchdog.anrReported = false;
    }
}
