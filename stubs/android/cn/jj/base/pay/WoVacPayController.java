// Stand-in for a vendor payment SDK's controller of the script-era app (China Unicom WoVAC); the SDK is not here, so no payment is made: every order stays unpaid and nothing is charged.
package cn.jj.base.pay;

import android.app.Activity;

public class WoVacPayController {
    private static WoVacPayController sInstance;

    public static synchronized WoVacPayController getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new WoVacPayController();
        }
        return sInstance;
    }

    public void doPay(String param, String url, String orderId, int userId) {
    }
}
