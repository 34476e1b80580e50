/*
 * Reads and writes int, boolean and string values in one private preferences file, fetched again
 * from CommonUtil's context on every call. The plain setters use apply, which stores the value at
 * once and writes to disk in the background. The Sync variants use commit, which writes before
 * returning and reports whether the write succeeded.
 */
package cn.jj.common.utils;

import android.content.SharedPreferences;
import android.content.Context;

/**
 * The app's settings file, shared by the modules.
 */
public class SharedPreferencesUtil {
    private static final String NAME = "jj_shared_preferences";

    /**
     * Returns defaultValue when the key is absent.
     */
    public static int getIntegerForKey(String key, int defaultValue) {
        return CommonUtil.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    private static SharedPreferences prefs() {
        return CommonUtil.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setIntegerForKey(String key, int value) {
        // apply gives no result; a later read in this process still sees the new value.
        prefs().edit().putInt(key, value).apply();
    }

    public static boolean getBoolForKey(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void setBoolForKey(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** Writes at once; true when it was written. */
    public static boolean SetBoolForKeySync(String key, boolean value) {
        // commit blocks the calling thread until the disk write finishes.
        return prefs().edit().putBoolean(key, value).commit();
    }

    public static String getStringForKey(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void setStringForKey(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean setStringForKeySync(String key, String value) {
        return prefs().edit().putString(key, value).commit();
    }
}
