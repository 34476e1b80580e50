/*
 * Collects user log lines in a shared in-memory buffer under one lock and hands flushing to a
 * LogFlushTask on the TaskExecutor thread. record appends a timestamped line. It posts a flush
 * only when the buffer passes cacheSize, no flush is pending, and logPath has been set by
 * CrashlyticsCore.init. getUserLog joins the buffer with the log file's content and cuts the
 * result to CrashlyticsManager.logBufferSize characters.
 */
package com.dormeria;

/**
 * The user log (JJCrashlyticsLog): lines gather in a buffer and are flushed to the log file by
 * LogFlushTask once more than cacheSize characters wait. Each crash record carries it.
 */
public final class UserLog {
    public static final Object lock = new Object();
    public static final StringBuilder buffer = new StringBuilder();
    public static boolean flushing = false;
    public static UserLogFile logFile;
    public static String logPath;
    public static int cacheSize = 4 * 1024;

    public static void setCache(int cacheCount) {
        if (cacheCount > 0) {
            cacheSize = cacheCount;
        }
    }

    public static void record(String level, String tag, String msg) {
        synchronized (lock) {
            buffer.append(CrashUtils.getCurrentTime()).append(' ').append(level).append('/').append(tag)
                    .append(": ").append(msg).append('\n');
            // While a flush is pending, new lines keep piling up in the buffer and no second task
            // is posted.
            if (buffer.length() <= cacheSize || flushing) {
                return;
            }
            if (logPath == null) {
                // With no file to flush to, only the newest cacheSize characters are kept. For
                // example, a 5000-character buffer with cacheSize 4096 drops its first 904.
                buffer.delete(0, buffer.length() - cacheSize);
                return;
            }
            flushing = true;
        }
        TaskExecutor.getInstance().post(new LogFlushTask());
    }

    public static String getUserLog() {
        synchronized (lock) {
            String text = buffer.toString();
            try {
                if (logFile != null && logFile.file != null && logFile.file.exists()) {
                    text = text + logFile.readContent();
                }
            } catch (Throwable e) {
                AppLog2.w("read user log failed");
            }
            int limit = CrashlyticsManager.logBufferSize;
            // Buffered lines come first, so when the total is over the limit it is the tail of the
            // file text that is dropped.
            return text.length() > limit ? text.substring(0, limit) : text;
        }
    }
}
