package cn.jj.service.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The time of the previous call (ms since the epoch, 0 the first time); each call records now.
 */
public class TickUtil {
	private static final String PREFS = "tick";
	private static final String KEY_LAST = "last_tick";

	public static long getLastTick(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		long last = sp.getLong(KEY_LAST, 0);
		sp.edit().putLong(KEY_LAST, System.currentTimeMillis()).apply();
		return last;
	}
}
