// Stand-in for a vendor payment SDK's controller of the script-era app (PayEco YiLian); the SDK is not here, so no payment is made: every order stays unpaid and nothing is charged.
package cn.jj.base.pay;

import android.app.Activity;

public class YiLianPayController {
    private static YiLianPayController sInstance;

    public static synchronized YiLianPayController getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new YiLianPayController();
        }
        return sInstance;
    }

    public void doPay(String param, String jsonData) {
    }

    public static void unRegisterPayecoPayBroadcastReceiver() {
    }
}
