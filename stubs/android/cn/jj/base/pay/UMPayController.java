// Stand-in for a vendor payment SDK's controller of the script-era app (UMPayController); the SDK is not here, so no payment is made: every order stays unpaid and nothing is charged.
package cn.jj.base.pay;

import android.app.Activity;

public class UMPayController {
    private static UMPayController sInstance;

    public static synchronized UMPayController getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new UMPayController();
        }
        return sInstance;
    }

    public void doPay(String param) {
    }
}
