/*
 * Turns raw crash metrics into coarse label strings for grouping: process running time in
 * milliseconds, memory use as a share of a total, and available bytes. It also fetches or creates
 * the "filters" object on a crash log and compares a log file's size with a megabyte limit. No
 * state is kept.
 */
package com.bytedance.crash.info;

import java.io.File;

import com.bytedance.crash.error.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 度量相关代码
 */
public final class CrashBucketUtils {

    /**
     * Upper bounds are checked in rising order, so the first match wins; e.g. 5,400,000 ms fails
     * the 3,600,000 check and passes 10,800,000, giving "[1h - 3h)".
     */
    public static String getDurationBucket(long runningTime) {
        if (runningTime < 0) {
            return "( - 0s)";
        }
        if (runningTime < 60000) {
            return "(0s - 1m)";
        }
        if (runningTime < 600000) {
            return "[1m - 10m)";
        }
        if (runningTime < 3600000) {
            return "[10m - 1h)";
        }
        if (runningTime < 10800000) {
            return "[1h - 3h)";
        }
        if (runningTime < 43200000) {
            return "[3h - 12h)";
        }
        if (runningTime < 86400000) {
            return "[12h - 1d)";
        }
        if (runningTime < 259200000) {
            return "[1d - 3d)";
        }
        if (runningTime < 604800000) {
            return "[3d - 7d)";
        }
        if (runningTime < 1209600000) {
            return "[7d - 14d)";
        }
        if (runningTime < 2592000000L) {
            return "[14d - 30d)";
        }
        return "[30d - )";
    }

    public static String getPercentBucket(long infoTotalMemory, long memoryFromPid) {
        // Uses strict float comparisons; e.g. 850 of 1000 fails 950 and 900, passes 800, giving
        // "(80% - 90%]"; a zero total puts any positive use in the top bucket.
        if (memoryFromPid > 0.95f * infoTotalMemory) {
            return "(95% - 100%]";
        }
        if (memoryFromPid > 0.9f * infoTotalMemory) {
            return "(90% - 95%]";
        }
        if (memoryFromPid > 0.8f * infoTotalMemory) {
            return "(80% - 90%]";
        }
        if (memoryFromPid > 0.7f * infoTotalMemory) {
            return "(70% - 80%]";
        }
        if (memoryFromPid > 0.6f * infoTotalMemory) {
            return "(60% - 70%]";
        }
        if (memoryFromPid > 0.5f * infoTotalMemory) {
            return "(50% - 60%]";
        }
        return "(0% - 50%]";
    }

    public static JSONObject getOrCreateFilters(JSONObject log) {
        JSONObject filters = log.optJSONObject("filters");
        if (filters == null) {
            filters = new JSONObject();
            try {
                // Attaching the new object means later writes through the returned reference show
                // up in log; if put throws, the error is logged and the object is still returned.
                log.put("filters", filters);
            } catch (JSONException e) {
                ErrorLogger.log(e);
            }
        }
        return filters;
    }

    /**
     * mb is converted to bytes before comparing with the file length; a missing file gives false.
     */
    public static boolean isFileLargerThan(File logDir, String codeLogName, int mb) {
        File log = new File(logDir, codeLogName);
        // The long literals keep the byte count from overflowing int once mb reaches 2048.
        if (log.exists() && log.length() > mb * 1024L * 1024L) {
            return true;
        }
        return false;
    }

    public static String getMemoryBucket(long available) {
        // Bounds are strict, so exactly 1 << 30 bytes falls through to "[768M - 1024M)".
        if (available > (1 << 30) * 1.5) {
            return "(1536M - ";
        }
        if (available > (1 << 30)) {
            return "[1024M - 1536M)";
        }
        if (available > (1 << 30) * 0.75) {
            return "[768M - 1024M)";
        }
        if (available > (512 << 20)) {
            return "[512M - 768M)";
        }
        if (available > (512 << 20) * 0.75) {
            return "[384M - 512M)";
        }
        if (available > (256 << 20)) {
            return "[256M - 384M)";
        }
        if (available > (256 << 20) * 0.5) {
            return "[128M - 256M)";
        }
        if (available > (64 << 20)) {
            return "[64M - 128M)";
        }
        return "[0M - 64M)";
    }
}
