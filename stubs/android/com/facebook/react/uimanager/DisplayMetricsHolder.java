// Stand-in for React Native's DisplayMetricsHolder (see bridge/Callback): the screen metrics the
// layout uses, taken again when the app asks.
package com.facebook.react.uimanager;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayMetricsHolder {
    private static DisplayMetrics sWindowDisplayMetrics;

    public static void initDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.setTo(context.getResources().getDisplayMetrics());
        sWindowDisplayMetrics = metrics;
    }
}
