// Stand-in for a vendor payment SDK's controller of the script-era app (AliPaySDKController); the SDK is not here, so no payment is made: every order stays unpaid and nothing is charged.
package cn.jj.base.pay;

import android.app.Activity;

public class AliPaySDKController {
    private static AliPaySDKController sInstance;

    public static synchronized AliPaySDKController getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new AliPaySDKController();
        }
        return sInstance;
    }

    public void doPay(String param) {
    }
}
