/*
 * Level-named logging helpers that mirror android.util.Log. Each method replaces a null tag with
 * "" and a null msg with "null". It writes to logcat only while CrashlyticsCore.logEnabled is set,
 * and always records the entry in UserLog with a one-letter level code.
 */
package com.rallevia.jjcrashlytics.api;

import android.util.Log;

import com.dormeria.CrashlyticsCore;
import com.dormeria.UserLog;

public class JJCrashlyticsLog {
    public static void d(String tag, String msg) {
        if (tag == null) {
            tag = "";
        }
        if (msg == null) {
            msg = "null";
        }
        if (CrashlyticsCore.logEnabled) {
            Log.d(tag, msg);
        }
        // The record happens even when logcat output is off, so UserLog still keeps the entry.
        UserLog.record("D", tag, msg);
    }

    public static void e(String tag, String msg) {
        if (tag == null) {
            tag = "";
        }
        if (msg == null) {
            msg = "null";
        }
        if (CrashlyticsCore.logEnabled) {
            Log.e(tag, msg);
        }
        UserLog.record("E", tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (tag == null) {
            tag = "";
        }
        if (msg == null) {
            msg = "null";
        }
        if (CrashlyticsCore.logEnabled) {
            Log.e(tag, msg, tr);
        }
        // The throwable goes only to logcat; UserLog receives just the level, tag and message.
        UserLog.record("E", tag, msg);
    }

    public static void i(String tag, String msg) {
        if (tag == null) {
            tag = "";
        }
        if (msg == null) {
            msg = "null";
        }
        if (CrashlyticsCore.logEnabled) {
            Log.i(tag, msg);
        }
        UserLog.record("I", tag, msg);
    }

    public static void setCache(int cacheCount) {
        // The count is forwarded unchecked to UserLog.
        UserLog.setCache(cacheCount);
    }

    public static void v(String tag, String msg) {
        if (tag == null) {
            tag = "";
        }
        if (msg == null) {
            msg = "null";
        }
        if (CrashlyticsCore.logEnabled) {
            Log.v(tag, msg);
        }
        UserLog.record("V", tag, msg);
    }

    public static void w(String tag, String msg) {
        if (tag == null) {
            tag = "";
        }
        if (msg == null) {
            msg = "null";
        }
        if (CrashlyticsCore.logEnabled) {
            Log.w(tag, msg);
        }
        UserLog.record("W", tag, msg);
    }

}
