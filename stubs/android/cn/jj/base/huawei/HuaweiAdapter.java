// Stand-in for the Huawei game service SDK (login, logout, pay), which is not here: each call answers the script's callback {"result":0} (failed, unpaid).
package cn.jj.base.huawei;

import android.app.Activity;
import cn.jj.module_base.Modularization;

public class HuaweiAdapter {
    private static final HuaweiAdapter sInstance = new HuaweiAdapter();

    public static HuaweiAdapter getInstance() {
        return sInstance;
    }

    private static void fail(int callback) {
        if (callback != 0) {
            Modularization.getModuleInterfaceBase().runOnGLThread(callback, "{\"result\":0}");
        }
    }

    public void login(Activity activity, int callback) {
        fail(callback);
    }

    public void logout(Activity activity, int callback) {
        fail(callback);
    }

    public void pay(Activity activity, int callback, String param) {
        fail(callback);
    }
}
