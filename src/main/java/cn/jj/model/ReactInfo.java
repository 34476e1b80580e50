package cn.jj.model;

import android.os.Bundle;

/**
 * A React app of the Dolphin host: its name and the options it is launched with.
 */
public class ReactInfo {
    private final String mName;
    private final Bundle mLaunchOptions;

    public ReactInfo(String name, Bundle launchOptions) {
        mName = name;
        mLaunchOptions = launchOptions;
    }

    public Bundle getLaunchOptions() {
        return mLaunchOptions;
    }
}
