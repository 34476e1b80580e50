package com.dormeria;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The launch counter (one number per session) and whether the app is in the foreground, kept
 * with the crash record so that the next launch knows them.
 */
public final class AppSessionState {
    public static AppSessionState instance;
    public final SharedPreferences prefs;

    public AppSessionState(Context context) {
        prefs = context.getSharedPreferences(CrashDb.PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized AppSessionState getInstance() {
        if (instance == null) {
            instance = new AppSessionState(AppState.getInstance().context);
        }
        return instance;
    }

    public final long getValue() {
        return prefs.getLong("session", 0L);
    }

    public final void setValue(long value) {
        prefs.edit().putLong("session", value).apply();
    }

    public final void setForeground(boolean foreground) {
        CrashDb.setForeground(foreground);
    }
}
