// Stand-in for the crash reporter's native leak monitor (malloc hooks in a native library that
// can't be had): it records its options and reports no leaks.
package com.rallevia.jjcrashlytics.core.leakmonitor;

public final class LeakMonitor {
    public static final LeakMonitor instance = new LeakMonitor();
    public boolean isInitialized = false;
    public LeakMonitorOptions options;

    public static LeakMonitor getInstance() {
        return instance;
    }

    public synchronized void start(LeakMonitorOptions options) {
        this.options = options;
        isInitialized = true;
    }

    public void startLoop() {
    }

    public synchronized void stop() {
        isInitialized = false;
    }
}
