package cn.jj.rn.common.modules;

import android.app.Activity;

import cn.jj.rn.common.rtnmodules.RTNDimensionModule;

/**
 * The dimension module of React Native's bridge (old architecture); it shares the cutout
 * locations of the TurboModule RTNDimensionModule.
 */
public class RNDimenModule {

    public static void initAndroidPNotchLocation(Activity activity) {
        RTNDimensionModule.initAndroidPNotchLocation(activity);
    }
}
