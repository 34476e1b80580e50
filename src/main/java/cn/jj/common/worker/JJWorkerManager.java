/*
 * Runs script callbacks on the main thread after a delay, once or repeatedly, through one shared
 * main-looper Handler. Each Runnable is posted with the interned tag as its token, and that token
 * is what the cancel methods match on. A periodic task posts itself again before calling back, so
 * it keeps going until its tag or all work is cancelled.
 */
package cn.jj.common.worker;

import android.os.Handler;
import android.os.Looper;

import cn.jj.common.base.CommonCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background work of the script, by tag: {"tag", "delay": ms} runs once, {"tag", "interval": ms}
 * repeats; each run tells the callback the tag.
 */
public class JJWorkerManager {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private static void schedule(String params, CommonCallback callback, boolean periodic) {
        final JSONObject json;
        try {
            json = new JSONObject(params);
        } catch (JSONException e) {
            // Unparsable params schedule nothing and give the callback no answer.
            return;
        }
        // Interning makes equal tag strings the same object, which the Handler needs because it
        // matches tokens by identity in removeCallbacksAndMessages.
        final String tag = json.optString("tag").intern();
        // A missing value gives 0, so the work runs at the next turn of the main loop, and a
        // periodic task then runs on every turn.
        final long interval = json.optLong(periodic ? "interval" : "delay", 0);
        sHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                if (periodic) {
                    // Rescheduling comes before the callback, so the next run is already queued
                    // even if the callback throws.
                    sHandler.postAtTime(this, tag, android.os.SystemClock.uptimeMillis() + interval);
                }
                callback.execute(tag);
            }
        }, tag, android.os.SystemClock.uptimeMillis() + interval);
    }

    public static void createOneTimeWork(String params, CommonCallback callback) {
        schedule(params, callback, false);
    }

    public static void createPeriodicWork(String params, CommonCallback callback) {
        schedule(params, callback, true);
    }

    public static void cancelAllWork() {
        // A null token removes every callback and message on the shared Handler, including all
        // tags.
        sHandler.removeCallbacksAndMessages(null);
    }

    public static void cancelAllWorkByTag(String tag) {
        // Interning here gives the same object that was used when posting, so removal matches.
        sHandler.removeCallbacksAndMessages(tag == null ? null : tag.intern());
    }
}
