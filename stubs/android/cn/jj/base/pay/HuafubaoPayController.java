// Stand-in for a vendor payment SDK's controller of the script-era app (HuafubaoPayController); the SDK is not here, so no payment is made: every order stays unpaid and nothing is charged.
package cn.jj.base.pay;

import android.app.Activity;

public class HuafubaoPayController {
    private static HuafubaoPayController sInstance;

    public static synchronized HuafubaoPayController getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new HuafubaoPayController();
        }
        return sInstance;
    }

    public void doPay(String param) {
    }
}
