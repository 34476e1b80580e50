// Stand-in for the app's React Native fork's JSLogger (com.facebook.react.util, fork-only): logs of
// the native modules; v() starts a timed call and returns its start, elapsedTime() logs its length.
package com.facebook.react.util;

import android.os.SystemClock;
import android.util.Log;

public class JSLogger {
    private static final String TAG = "JSLogger";

    public static long v(String msg) {
        Log.v(TAG, msg);
        return SystemClock.elapsedRealtime();
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void elapsedTime(long start) {
        Log.v(TAG, "took " + (SystemClock.elapsedRealtime() - start) + " ms");
    }
}
