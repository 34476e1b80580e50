package cn.jj.dolphincore.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Where the Dolphin core's notices go: the core calls callback with a notice's code and values,
 * which become a message on the handler set here (DolphinHandler).
 */
public class Notify {
    private static Handler sHandler = null;

    public static void setHandler(Handler handler) {
        sHandler = handler;
    }

    /** Called by the core (JNI) on its own thread. */
    public static void callback(int what, Bundle data) {
        if (sHandler != null) {
            Message msg = sHandler.obtainMessage(what);
            msg.setData(data);
            msg.sendToTarget();
        }
    }
}
