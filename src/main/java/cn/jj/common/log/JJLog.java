package cn.jj.common.log;

import cn.jj.service.log.Logger;

/**
 * The module code's log; it writes through the project's Logger.
 */
public class JJLog {
    public static void init() {
        Logger.init();
    }

    public static boolean isDebugOn() {
        return Logger.isDebug;
    }

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.e(tag, msg);
    }
}
