/*
 * Singleton over one private preferences file. init must run before getInstance, which returns
 * null until then, and calling init again replaces the instance.
 */
package cn.jj.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Dolphin app's settings, in one preferences file named at init.
 */
public class SpUtil {
    private static SpUtil sInstance;
    private final SharedPreferences mPreferences;

    private SpUtil(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public static void init(Context context, String name) {
        sInstance = new SpUtil(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public static SpUtil getInstance() {
        return sInstance;
    }

    public boolean get(String key, boolean defValue) {
        // defValue is returned when the key is absent, and a key stored with another type throws
        // ClassCastException.
        return mPreferences.getBoolean(key, defValue);
    }
}
