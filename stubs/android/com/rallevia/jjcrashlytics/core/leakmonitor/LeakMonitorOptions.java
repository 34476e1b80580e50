// Stand-in for the native leak monitor's options (see LeakMonitor).
package com.rallevia.jjcrashlytics.core.leakmonitor;

public final class LeakMonitorOptions {
    public int threshold;
    public int level;
    public String[] selectedSoList;
    public String[] ignoredSoList;
    public boolean enableDumpJavaStack;
}
