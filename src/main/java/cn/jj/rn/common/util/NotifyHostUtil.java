package cn.jj.rn.common.util;

import cn.jj.rn.common.communicate.NotifyHost;

/**
 * The receiver the lobby registered for React Native notices.
 */
public class NotifyHostUtil {
    private static NotifyHost sNotifyHost;

    public static void setNotifyHost(NotifyHost host) {
        sNotifyHost = host;
    }

    public static NotifyHost getNotifyHost() {
        return sNotifyHost;
    }
}
