package com.dormeria;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks how many activities are started to detect moves between foreground and background, and
 * keeps the owner's activity list.
 */
final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public final ActivityStack2 owner;
    public int startedCount;
    public boolean wasChangingConfig;

    public ActivityLifecycleTracker(ActivityStack2 owner) {
        this.owner = owner;
        // Starts at 1 because starts are not counted while firstLaunch is true. The first stop
        // then brings the count to 0, which marks background.
        this.startedCount = 1;
        this.wasChangingConfig = false;
    }

    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.owner.activities.addFirst(activity);
        // Keep at most 100 activities
        if (this.owner.activities.size() > 100) {
            // Drops the oldest entry, since new activities are added at the front.
            this.owner.activities.removeLast();
        }

    }

    public final void onActivityStarted(Activity activity) {
        if (this.owner.firstLaunch) {
            return;
        }
        this.startedCount ++;
        // Only the change from 0 to 1 counts as coming to the foreground. A restart after a
        // configuration change such as rotation does not.
        if (this.startedCount == 1 && !this.wasChangingConfig) {
            this.owner.foreground = true;
            // The session state update runs on AsyncExecutor, not on the lifecycle callback
            // thread.
            TaskExecutor.getInstance().post(
                () -> {
                    AppSessionState state = AppSessionState.getInstance();
                    state.setForeground(true);
                }

            );
        }
    }

    public final void onActivityResumed(Activity activity) {
    }
    public final void onActivityPaused(Activity activity) {
    }

    public final void onActivityStopped(Activity activity) {
        // Remembered so the following start can tell a configuration change from a real return.
        this.wasChangingConfig = activity.isChangingConfigurations();
        this.startedCount --;
        if (this.startedCount == 0 && !this.wasChangingConfig) {
            this.owner.foreground = false;
            TaskExecutor.getInstance().post(
                () -> {
                    AppSessionState state = AppSessionState.getInstance();
                    state.setForeground(false);
                }

            );
        }

        // Starts are counted only from this first stop onward.
        this.owner.firstLaunch = false;
    }

    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    public final void onActivityDestroyed(Activity activity) {
        this.owner.activities.remove(activity);
    }
}
