package cn.jj.common.utils;

import android.os.Handler;
import android.os.Looper;

import cn.jj.common.base.CommonCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Timed tasks of the script: {"delay": ms} runs once after the delay, {"interval": ms} repeats.
 * Each run tells the task's callback {"id", "count"}.
 */
public class JJScheduleManager {
    private static final JJScheduleManager sInstance = new JJScheduleManager();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, CommonCallback> mCallbacks = new HashMap<>();
    private int mNextId = 1;

    public static JJScheduleManager getInstance() {
        return sInstance;
    }

    /** Takes a task and gives its id; -1 when args is no task (bad JSON, neither delay nor interval). */
    public synchronized int preSchedule(String args, CommonCallback callback) {
        try {
            JSONObject json = new JSONObject(args);
            if (!json.has("delay") && !json.has("interval")) {
                return -1;
            }
        } catch (JSONException e) {
            return -1;
        }
        int id = mNextId++;
        mCallbacks.put(id, callback);
        return id;
    }

    /** Starts the task taken by preSchedule under id. */
    public synchronized void performSchedule(String args, int id) {
        JSONObject json;
        try {
            json = new JSONObject(args);
        } catch (JSONException e) {
            return;
        }
        long delay = json.optLong("delay", json.optLong("interval", 0));
        long interval = json.optLong("interval", 0);
        CommonCallback callback = mCallbacks.remove(id);
        Runnable task = new Runnable() {
            private int mCount = 0;

            @Override
            public void run() {
                mCount++;
                if (interval > 0) {
                    mHandler.postDelayed(this, interval);
                }
                callback.execute("{\"id\":" + id + ",\"count\":" + mCount + "}");
            }
        };
        mHandler.postDelayed(task, delay);
    }
}
