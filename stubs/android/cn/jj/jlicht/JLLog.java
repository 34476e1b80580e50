// Stand-in for the jlicht engine's Java layer, which comes with its native library and can't be had:
// hands the engine's log lines to the host's sink while logging is on (start/stop).
package cn.jj.jlicht;

public class JLLog {
	private static IJLLog sSink;
	private static boolean sOn = true;

	public static void init(IJLLog sink) {
		sSink = sink;
	}

	public static boolean isDebugOn() {
		return sOn && sSink != null;
	}

	public static void start() {
		sOn = true;
	}

	public static void stop() {
		sOn = false;
	}

	public static void i(String tag, String msg) {
		if (isDebugOn()) {
			sSink.outInfo(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (sSink != null) {
			sSink.outError(tag, msg);
		}
	}
}
