package rank.jj.service.log;

import cn.jj.service.log.Logger;

/**
 * The rank module's log calls. Every call writes through the program's Logger.
 */
public class JJLog {
	public static boolean DEBUG_ON = Logger.DEBUG;

	public static void i(String msg) {
		Logger.i(msg);
	}

	public static void i(String tag, String msg) {
		Logger.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Logger.e(tag, msg);
	}
}
