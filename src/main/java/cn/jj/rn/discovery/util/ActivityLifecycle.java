/*
 * On each configuration change, the screen metrics are read again through RNUtil, then an
 * onConfigurationChanged event carrying isLandscape goes to JavaScript. If React's context is not
 * set yet, the event is dropped.
 */
package cn.jj.rn.discovery.util;

import android.app.Activity;
import android.content.res.Configuration;

import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.util.EventUtil;
import cn.jj.rn.common.util.RNUtil;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

/**
 * Tells the React pages when the screen turns (landscape or portrait) and takes the new
 * dimensions.
 */
public class ActivityLifecycle {
    private static final ActivityLifecycle sInstance = new ActivityLifecycle();

    public static ActivityLifecycle getInstance() {
        return sInstance;
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        // Runs before the event so the new metrics are in place when JavaScript hears of the turn.
        RNUtil.updateDimensions();
        WritableMap params = Arguments.createMap();
        params.putBoolean("isLandscape", newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onConfigurationChanged", params);
    }
}
