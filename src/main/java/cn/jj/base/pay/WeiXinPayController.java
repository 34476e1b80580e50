package cn.jj.base.pay;

/**
 * WeChat pay: the app id the WeChat API is created with, and the script callback waiting for the
 * current payment's result.
 */
public class WeiXinPayController {
    public static final String APP_ID = "YOUR_WEIXIN_APP_ID";

    public static int payForLuaCallBack_ = 0;
}
