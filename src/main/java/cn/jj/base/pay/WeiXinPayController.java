package cn.jj.base.pay;

import android.app.Activity;

import cn.jj.tencent.WXManager;

/**
 * WeChat pay: the app id the WeChat API is created with, and the script callback waiting for the
 * current payment's result.
 */
public class WeiXinPayController {
    public static final String APP_ID = "YOUR_WEIXIN_APP_ID";

    public static int payForLuaCallBack_ = 0;
    private static WeiXinPayController sInstance;

    public static synchronized WeiXinPayController getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new WeiXinPayController();
        }
        return sInstance;
    }

    /** Starts a payment; WeChat's answer reaches callback through the pay entry activity. */
    public void doPay(String param, int callback) {
        payForLuaCallBack_ = callback;
        WXManager.getInstance().sendPay(param);
    }
}
