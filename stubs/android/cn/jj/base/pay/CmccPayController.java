// Stand-in for a vendor payment SDK's controller of the script-era app (CmccPayController); the SDK is not here, so no payment is made: every order stays unpaid and nothing is charged.
package cn.jj.base.pay;

import android.app.Activity;

public class CmccPayController {
    private static CmccPayController sInstance;

    public static synchronized CmccPayController getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new CmccPayController();
        }
        return sInstance;
    }

    public void doPay(String param) {
    }

    /** The G10086 SDK never logged in. */
    public static int getLoginState() {
        return -1;
    }

    public void initG10086Sdk(int callback) {
    }
}
