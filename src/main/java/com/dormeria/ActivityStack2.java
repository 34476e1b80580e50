/*
 * Keeps one process-wide record of live activities and of whether the app is in the foreground.
 * register creates the list and hooks an ActivityLifecycleTracker into the application; the
 * tracker adds, trims and removes activities and sets foreground and firstLaunch. finishAll and
 * isForeground read that shared state.
 */
package com.dormeria;

import android.app.Activity;
import android.app.Application;

import java.util.Iterator;
import java.util.LinkedList;

public final class ActivityStack2 {
    public static final ActivityStack2 instance = new ActivityStack2();

    public LinkedList activities;
    public boolean foreground;
    public boolean firstLaunch;

    public static ActivityStack2 getInstance() {
        return instance;
    }

    public ActivityStack2() {
        // Stays null until register runs, so finishAll does nothing before then.
        this.activities = null;
        this.foreground = true;
        this.firstLaunch = true;
    }

    public final void register(Application application) {
        this.activities = new LinkedList();
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));
    }

    public final void finishAll() {
        if (this.activities != null) {
            for (Iterator iter = this.activities.iterator(); iter.hasNext();) {
                ((Activity) iter.next()).finish();
            }

            this.activities.clear();
        }
    }

    public final boolean isForeground() {
        return this.foreground;
    }
}
