/*
 * Reads the process id and the RAM and data-partition bytes free right now, returning -1 when a
 * figure cannot be read.
 */
package com.dormeria;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/**
 * Free memory and storage at the time of a crash.
 */
public final class DeviceInfo {
    public static int getPid() {
        return android.os.Process.myPid();
    }

    public static long getRamAvail() {
        // Any failure gives -1, including AppState not yet being built.
        try {
            ActivityManager am = (ActivityManager) AppState.getInstance().context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            return mi.availMem;
        } catch (Throwable e) {
            return -1L;
        }
    }

    public static long getRomAvail() {
        try {
            // Measures the partition that holds app data.
            return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
        } catch (Throwable e) {
            return -1L;
        }
    }
}
