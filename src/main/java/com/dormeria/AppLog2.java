/*
 * Wraps android.util.Log for the crash reporter. Every text method formats its message and writes
 * it under TAG, but only while CrashlyticsCore.logEnabled is set. The many alias methods just
 * forward to d, i, w or e. The Throwable methods that return boolean write nothing: each returns
 * the inverse of logEnabled, so a caller can skip its own stack trace print while logging is off.
 */
package com.dormeria;

import android.util.Log;

/**
 * The reporter's own log. Messages with arguments are String.format patterns. The boolean forms
 * log nothing themselves: they return true when the caller should not print the stack trace,
 * which is the case while logging is off.
 */
public final class AppLog2 {
    public static final String TAG = "JJCrashlytics";
    public static final String TAG_INIT = "JJCrashlytics-Init";

    /**
     * A null pattern gives the text "null". With no arguments the message is used as is, so a lone
     * "%" in a plain message never reaches String.format and cannot throw. Example: format("read
     * %s", "x") gives "read x".
     */
    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

    public static void d(String msg, Object... args) {
        if (CrashlyticsCore.logEnabled) {
            Log.d(TAG, format(msg, args));
        }
    }

    public static void i(String msg, Object... args) {
        if (CrashlyticsCore.logEnabled) {
            Log.i(TAG, format(msg, args));
        }
    }

    public static void w(String msg, Object... args) {
        if (CrashlyticsCore.logEnabled) {
            Log.w(TAG, format(msg, args));
        }
    }

    public static void e(String msg, Object... args) {
        if (CrashlyticsCore.logEnabled) {
            Log.e(TAG, format(msg, args));
        }
    }

    /**
     * Logs only the trace, with an empty message, at error level.
     */
    public static void e(Throwable t) {
        if (CrashlyticsCore.logEnabled) {
            Log.e(TAG, "", t);
        }
    }

    public static void debug(String msg, Object... args) {
        d(msg, args);
    }

    public static void info(String msg, Object... args) {
        i(msg, args);
    }

    public static void infof(String msg, Object... args) {
        i(msg, args);
    }

    public static void warn(String msg, Object... args) {
        w(msg, args);
    }

    public static void error(String msg, Object... args) {
        e(msg, args);
    }

    public static void logDebug(String msg, Object... args) {
        d(msg, args);
    }

    public static void logInfo(String msg, Object... args) {
        i(msg, args);
    }

    public static void logWarn(String msg, Object... args) {
        w(msg, args);
    }

    public static void logError(String msg, Object... args) {
        e(msg, args);
    }

    public static void exception(Throwable t) {
        e(t);
    }

    public static void logException(Throwable t) {
        e(t);
    }

    /**
     * The throwable is not looked at: the answer depends only on logEnabled, so while logging is
     * on every throwable gives false.
     */
    public static boolean isIgnorable(Throwable t) {
        return !CrashlyticsCore.logEnabled;
    }

    public static boolean shouldPrintTrace(Throwable t) {
        return CrashlyticsCore.logEnabled;
    }

    public static boolean logThrowable(Throwable t) {
        return isIgnorable(t);
    }

    public static boolean reportError(Throwable t) {
        return isIgnorable(t);
    }

    public static boolean reportThrowable(Throwable t) {
        return isIgnorable(t);
    }

    public static boolean reportWarning(Throwable t) {
        return isIgnorable(t);
    }
}
