package cn.jj.common.utils;

import android.content.Context;

/**
 * The app's settings file, shared by the modules.
 */
public class SharedPreferencesUtil {
    private static final String NAME = "jj_shared_preferences";

    public static int getIntegerForKey(String key, int defaultValue) {
        return CommonUtil.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

}
