package cn.jj.dolphin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.jj.rn.common.AppContext;

import com.alibaba.fastjson.JSONObject;

/**
 * Between the Dolphin pages and their host: the pages' requests run on the handler set here
 * (RnHandler); notices to the host go to notifyHost as JSON text.
 */
public class DolphinBridge {
    public static cn.jj.dolphincore.listener.NotifyHost notifyHost = null;
    private static Handler sHandler = null;

    public static void setHandler(Handler handler) {
        sHandler = handler;
    }

    /**
     * Asks the host for something, in the form of the other notices: {"type":6,"teamType":teamType}.
     */
    public static void hostMsgReq(int teamType) {
        JSONObject req = new JSONObject();
        req.put("type", 6);
        req.put("teamType", teamType);
        if (notifyHost != null) {
            notifyHost.notify(req.toJSONString());
        }
    }

    /**
     * Opens the Dolphin page with its launch parameters (JSON), from the main thread.
     */
    public static void startRNActivityInMainThread(final String params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Context context = AppContext.getInstance().getContext();
                DolphinRNActivity.params = params;
                Intent intent = new Intent(context, DolphinRNActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
}
