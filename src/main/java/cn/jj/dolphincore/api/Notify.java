package cn.jj.dolphincore.api;

import android.os.Handler;

/**
 * Where the Dolphin core's notices go: each becomes a message (what = the notice's code, data = its
 * values) on the handler set here (DolphinHandler).
 */
public class Notify {
    private static Handler sHandler = null;

    public static void setHandler(Handler handler) {
        sHandler = handler;
    }
}
