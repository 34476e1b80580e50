/*
 * Funnels many alias methods into five android.util.Log calls (d, v, i, w, e), using the tag "JJ"
 * when a caller gives none. Each method writes no matter what the flags hold: the flags only
 * matter to callers that test them first. init() recomputes the debug-style flags.
 */
package cn.jj.service.log;

import android.util.Log;

/**
 * The program's one logging class: every call writes through android.util.Log.
 * The flags let callers skip building messages that would not be written.
 */
public class Logger {
	/**
	 * Seven of these, enabled through isDebugEnabled, are reassigned together in init().
	 * infoEnabled, isErrorEnabled and the verbose and DEBUG_* flags keep the values given here
	 * unless a caller assigns them.
	 */
	public static boolean enabled = true;
	public static boolean DEBUG = true;
	public static boolean isDebug = true;
	public static boolean debugEnabled = true;
	public static boolean debug = true;
	public static boolean isEnabled = true;
	public static boolean isDebugEnabled = true;
	public static boolean infoEnabled = true;
	public static boolean isErrorEnabled = true;
	public static boolean VERBOSE = false;
	public static boolean isVerbose = false;
	public static boolean verbose = false;
	public static boolean DEBUG_WARE_DATA = false;
	public static boolean DEBUG_COMPOSE = false;

	private static final String TAG = "JJ";

	public static void init() {
		// Because enabled starts true, the result stays true unless a caller has set enabled to
		// false first. In that case all seven flags follow Log.isLoggable for "JJ" at DEBUG, so
		// they are false when that tag's level is above DEBUG.
		enabled = DEBUG = isDebug = debugEnabled = debug = isEnabled = isDebugEnabled = Log.isLoggable(TAG, Log.DEBUG) || enabled;
	}

	public static boolean isEnabled() { return isEnabled; }

	/**
	 * String.valueOf turns a null msg into the text "null" instead of throwing, and uses toString
	 * for any other object.
	 */
	public static void debug(String tag, Object msg) { Log.d(tag, String.valueOf(msg)); }
	public static void debug(Object msg) { debug(TAG, msg); }
	public static void d(String tag, Object msg) { debug(tag, msg); }
	public static void d(Object msg) { debug(TAG, msg); }
	public static void log(String tag, Object msg) { debug(tag, msg); }
	public static void log(Object msg) { debug(TAG, msg); }
	public static void print(String tag, Object msg) { debug(tag, msg); }
	public static void print(Object msg) { debug(TAG, msg); }
	public static void v(String tag, Object msg) { Log.v(tag, String.valueOf(msg)); }

	public static void info(String tag, Object msg) { Log.i(tag, String.valueOf(msg)); }
	public static void info(Object msg) { info(TAG, msg); }
	public static void i(String tag, Object msg) { info(tag, msg); }
	public static void i(Object msg) { info(TAG, msg); }

	public static void warn(String tag, Object msg) { Log.w(tag, String.valueOf(msg)); }

	public static void error(String tag, Object msg) { Log.e(tag, String.valueOf(msg)); }
	public static void error(String tag, Object msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }
	public static void error(Object msg) { error(TAG, msg); }
	public static void e(String tag, Object msg) { error(tag, msg); }
	public static void e(String tag, Object msg, Throwable t) { error(tag, msg, t); }
	public static void e(Object msg) { error(TAG, msg); }
	public static void printError(String tag, Object msg) { error(tag, msg); }
	public static void printError(Object msg) { error(TAG, msg); }

	/**
	 * time is read as milliseconds since the epoch, and Date's toString is appended straight after
	 * msg with no separator.
	 */
	public static void logTime(String tag, String msg, long time) { debug(tag, msg + new java.util.Date(time)); }
}
