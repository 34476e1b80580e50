// Stand-in for the app's React Native fork's JSContext (com.facebook.react.util, fork-only): the
// activity the React views are shown in, which the host names.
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
}
