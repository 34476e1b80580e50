// Stand-in for the app's React Native fork's JSContext (com.facebook.react.util, fork-only): the
// activity the React views are shown in and the updates' folder (none).
package com.facebook.react.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class JSContext {
    private static WeakReference<Activity> sActivity = new WeakReference<>(null);

    public static void setActivity(Activity activity) {
        sActivity = new WeakReference<>(activity);
    }

    public static Activity getActivity() {
        return sActivity.get();
    }

    /** The folder of the downloaded updates, which the host names: none here. */
    public static String getUpdateDirName() {
        return "";
    }

    private static boolean sIsRootViewMeasured = false;

    /** Whether a React root view has been measured (ReactRootView sets it). */
    public static void setIsRootViewMeasured(boolean measured) {
        sIsRootViewMeasured = measured;
    }

    public static boolean getIsRootViewMeasured() {
        return sIsRootViewMeasured;
    }
}
