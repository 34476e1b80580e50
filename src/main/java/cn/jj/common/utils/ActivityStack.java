package cn.jj.common.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first (BaseActivity adds itself when created and leaves when
 * destroyed).
 */
public class ActivityStack {
    private static final ActivityStack sInstance = new ActivityStack();
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return sInstance;
    }

    public synchronized void push(Activity activity) {
        mActivities.add(activity);
    }

    public synchronized void remove(Activity activity) {
        mActivities.remove(activity);
    }

    public synchronized int size() {
        return mActivities.size();
    }

    /** The newest activity, or null. */
    public synchronized Activity getTop() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /** Finishes every activity above the oldest one. */
    public synchronized void finishAllButFirst() {
        for (int i = mActivities.size() - 1; i > 0; i--) {
            mActivities.get(i).finish();
        }
    }
}
