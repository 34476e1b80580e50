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
        // Starts at 1 for the activity already started when the reporter is set up (the script
        // starts it from a showing screen). Every later start is counted, but no foreground
        // change is reported while firstLaunch is true. A stop that brings the count to 0 marks
        // background.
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
        this.startedCount ++;
        if (this.owner.firstLaunch) {
            return;
        }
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

        // Foreground changes on start are reported only from this first stop onward.
        this.owner.firstLaunch = false;
    }

    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    public final void onActivityDestroyed(Activity activity) {
        this.owner.activities.remove(activity);
    }
}
