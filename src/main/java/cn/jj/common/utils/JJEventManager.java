package cn.jj.common.utils;

import cn.jj.common.log.JJLog;

/**
 * Events the script announces by number (notifyEvent); the native side has none to act on, so
 * they are logged.
 */
public class JJEventManager {
    public static void onReceiveEvent(int eventId) {
        JJLog.i("JJEventManager", "onReceiveEvent " + eventId);
    }
}
