// Stand-in for a vendor payment SDK's controller of the script-era app (China Telecom Egame); the SDK is not here, so no payment is made: every order stays unpaid and nothing is charged.
package cn.jj.base.pay;

import android.app.Activity;

public class EgamePayController {
    private static EgamePayController sInstance;

    public static synchronized EgamePayController getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new EgamePayController();
        }
        return sInstance;
    }

    public void init() {
    }

    public void doPay(int payType, int amount, String param) {
    }
}
