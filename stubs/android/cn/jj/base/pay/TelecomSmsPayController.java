// Stand-in for a vendor payment SDK's controller of the script-era app (Telecom SMS); the SDK is not here, so no payment is made: every order stays unpaid and nothing is charged.
package cn.jj.base.pay;

import android.app.Activity;

public class TelecomSmsPayController {
    private static TelecomSmsPayController sInstance;

    public static synchronized TelecomSmsPayController getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new TelecomSmsPayController();
        }
        return sInstance;
    }

    public void doPay(String param, int money, int amount) {
    }
}
