/*
 * A process-wide singleton that records the most recently created or resumed activity through a
 * weak reference and passes every lifecycle event on to the activity listeners. It counts started
 * activities so that only the first start and the last stop reach the Java and script listeners. A
 * stop caused by a configuration change, such as rotation, is not reported. The listener lists are
 * copy-on-write, so a listener added during a dispatch does not disturb the loop in progress.
 */
package cn.jj.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.jj.common.base.CommonCallback;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app's activities (the host registers newActivityLifecycleCallbacks with the
 * Application): hands each activity event on to the registered listeners, and tells the app
 * listeners when the app comes to the front (1) or goes to the back (0).
 */
public class JJActivityManager {
    public interface AppLifeListener {
        void onLifeChanged(int value);
    }

    public interface ActivityLifeListener extends Application.ActivityLifecycleCallbacks {
    }

    private static final JJActivityManager sInstance = new JJActivityManager();
    private final List<AppLifeListener> mAppLifeListeners = new CopyOnWriteArrayList<>();
    private final List<ActivityLifeListener> mActivityLifeListeners = new CopyOnWriteArrayList<>();
    private final List<CommonCallback> mLuaListeners = new CopyOnWriteArrayList<>();
    /**
     * Number of activities between onActivityStarted and onActivityStopped; the changes from 0 to
     * 1 and from 1 to 0 mark the app coming to the front and going to the back.
     */
    private int mStartedCount = 0;
    /**
     * Whether the last activity to stop was changing configuration. It stays set until the next
     * stop, so the recreated activity's start does not report 1 either.
     */
    private boolean mChangingConfigurations = false;
    /**
     * Weak, so the remembered activity can still be garbage-collected; it starts empty, so
     * getCurrentActivity returns null before any activity is created.
     */
    private WeakReference<Activity> mCurrentActivity = new WeakReference<>(null);

    public static JJActivityManager getInstance() {
        return sInstance;
    }

    public void registerAppLifeListener(AppLifeListener listener) {
        mAppLifeListeners.add(listener);
    }

    public void registerActivityLifeListener(ActivityLifeListener listener) {
        mActivityLifeListeners.add(listener);
    }

    /** The script's listener: told "1" when the app comes to the front, "0" when it goes to the back. */
    public void registerLuaListener(CommonCallback listener) {
        mLuaListeners.add(listener);
    }

    /** The activity last resumed (or created), null when none lives. */
    public Activity getCurrentActivity() {
        return mCurrentActivity.get();
    }

    /** Back to the main screen: the activities above the first one finish. */
    public void backToMainView() {
        ActivityStack.getInstance().finishAllButFirst();
    }

    /**
     * The Java listeners are told first, then the script callbacks, with the same value as text.
     */
    private void appLifeChanged(int value) {
        for (AppLifeListener l : mAppLifeListeners) {
            l.onLifeChanged(value);
        }
        for (CommonCallback l : mLuaListeners) {
            l.execute(String.valueOf(value));
        }
    }

    /**
     * Each call returns a new object sharing this manager's counter and lists, so registering more
     * than one would hand every event to the listeners more than once.
     */
    public Application.ActivityLifecycleCallbacks newActivityLifecycleCallbacks() {
        return new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mCurrentActivity = new WeakReference<>(activity);
                for (ActivityLifeListener l : mActivityLifeListeners) {
                    l.onActivityCreated(activity, savedInstanceState);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Post-increment compares the count from before this start, so only the move from
                // 0 to 1 reports 1, and only when the previous stop was not a configuration
                // change.
                if (mStartedCount++ == 0 && !mChangingConfigurations) {
                    appLifeChanged(1);
                }
                for (ActivityLifeListener l : mActivityLifeListeners) {
                    l.onActivityStarted(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Resuming an existing activity, e.g. on returning from one above it, makes it
                // current again, because create alone would leave the reference on the newer one.
                mCurrentActivity = new WeakReference<>(activity);
                for (ActivityLifeListener l : mActivityLifeListeners) {
                    l.onActivityResumed(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                for (ActivityLifeListener l : mActivityLifeListeners) {
                    l.onActivityPaused(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                for (ActivityLifeListener l : mActivityLifeListeners) {
                    l.onActivityStopped(activity);
                }
                // Read before the decrement. A rotation that stops the last started activity
                // (count 1 to 0) reports nothing, and the replacement's start then skips reporting
                // 1. Listeners hear the stop before any 0 is sent.
                mChangingConfigurations = activity.isChangingConfigurations();
                if (--mStartedCount == 0 && !mChangingConfigurations) {
                    appLifeChanged(0);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                for (ActivityLifeListener l : mActivityLifeListeners) {
                    l.onActivitySaveInstanceState(activity, outState);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is the remembered one, so destroying an
                // activity below the current one leaves the current one in place.
                if (mCurrentActivity.get() == activity) {
                    mCurrentActivity = new WeakReference<>(null);
                }
                for (ActivityLifeListener l : mActivityLifeListeners) {
                    l.onActivityDestroyed(activity);
                }
            }
        };
    }
}
