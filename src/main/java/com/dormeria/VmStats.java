package com.dormeria;

/**
 * Virtual memory size (kB) and thread count of this process, from /proc/self/status.
 */
public final class VmStats {
    public long vmSize;
    public int threadCount;
}
