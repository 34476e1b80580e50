package com.jj.mps.utils;

import android.util.Log;

/**
 * The security SDK's log: 0 verbose … 4 error; messages under the level are dropped.
 */
public class JJMpsMyLog {
	private static int sLogLevel = 3;

	public static int getLogLevel() {
		return sLogLevel;
	}

	public static void d(String tag, String msg) {
		if (sLogLevel <= 1) {
			Log.d(tag, msg);
		}
	}
}
