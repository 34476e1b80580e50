package cn.jj.base.log;

import cn.jj.common.log.JJLog;
import cn.jj.player.IJlichtPlayeLog;

/**
 * The jlicht player's log, written to the app's log.
 */
public class JJJLLog implements IJlichtPlayeLog {
    private static final JJJLLog sInstance = new JJJLLog();

    public static JJJLLog getInstance() {
        return sInstance;
    }

    @Override
    public void outInfo(String tag, String msg) {
        JJLog.i(tag, msg);
    }

    @Override
    public void outDebug(String tag, String msg) {
        JJLog.d(tag, msg);
    }

    @Override
    public void outError(String tag, String msg) {
        JJLog.e(tag, msg);
    }
}
