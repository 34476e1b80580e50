// Stand-in for the Xiaomi game service SDK (login, logout, pay), which is not here: each call answers the script's callback {"result":0} (failed, unpaid).
package cn.jj.base.xiaomi;

import android.app.Activity;
import cn.jj.module_base.Modularization;

public class XiaoMiAdapter {
    private static final XiaoMiAdapter sInstance = new XiaoMiAdapter();

    public static XiaoMiAdapter getInstance() {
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

    public void logout(int callback) {
        fail(callback);
    }

    public void pay(Activity activity, int callback, String param) {
        fail(callback);
    }
}
