/*
 * Creates one background HandlerThread on first use. Its Handler runs posted tasks in the order
 * they were posted. The thread is started in the constructor, before the Handler binds to its
 * looper.
 */
package com.dormeria;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The reporter's worker thread: heartbeats, HTTP results and background tasks run on it.
 */
public final class HandlerHub {
    public static HandlerHub instance;
    public final HandlerThread thread;
    public final Handler handler;

    public HandlerHub() {
        thread = new HandlerThread("JJCrashlyticsWorker");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized HandlerHub getInstance() {
        if (instance == null) {
            instance = new HandlerHub();
        }
        return instance;
    }

    /**
     * Unlike getInstance, this does not create the thread: it returns null until getInstance has
     * been called.
     */
    public static synchronized Looper getLooper() {
        return instance == null ? null : instance.thread.getLooper();
    }

    public final Handler getHandler() {
        return handler;
    }
}
