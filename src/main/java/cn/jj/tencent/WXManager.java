package cn.jj.tencent;

import android.content.Intent;

import cn.jj.base.pay.WeiXinPayController;
import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.module_base.Modularization;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's WeChat API (login and share). It exists once the app has started something with
 * WeChat; what WeChat hands back goes to the script as "NativeWXReq" / "NativeWXResp" events.
 */
public class WXManager {
    private static final String TAG = "WXManager";
    private static WXManager sInstance = null;
    private final IWXAPI mApi;

    private WXManager() {
        mApi = WXAPIFactory.createWXAPI(CommonUtil.getContext(), WeiXinPayController.APP_ID);
    }

    public static synchronized boolean isInit() {
        return sInstance != null;
    }

    public static synchronized WXManager getInstance() {
        if (sInstance == null) {
            sInstance = new WXManager();
        }
        return sInstance;
    }

    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        return mApi.handleIntent(intent, handler);
    }

    /** Asks WeChat to log in (answer type 1); without WeChat the script hears it unsupported (-5). */
    public void sendAuth() {
        if (!mApi.isWXAppInstalled()) {
            post("NativeWXResp", 1, -5, "WeChat is not installed");
        }
    }

    /** Asks WeChat to pay (answer type 5); without WeChat the script hears it unsupported (-5). */
    public void sendPay(String param) {
        if (!mApi.isWXAppInstalled()) {
            post("NativeWXResp", 5, -5, "WeChat is not installed");
        }
    }

    public void onReq(BaseReq req) {
        post("NativeWXReq", req.getType(), 0, null);
    }

    public void onResp(BaseResp resp) {
        post("NativeWXResp", resp.getType(), resp.errCode, resp.errStr);
    }

    private void post(String eventName, int type, int errCode, String errStr) {
        try {
            JSONObject args = new JSONObject();
            args.put("type", type);
            args.put("errCode", errCode);
            args.put("errStr", errStr == null ? "" : errStr);
            JJLog.i(TAG, eventName + " " + args);
            Modularization.getModuleInterfaceBase().postEventForCallBack(eventName, args.toString(), 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
