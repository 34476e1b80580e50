// Stand-in for the Tencent (QQ) login SDK wrapper, which is not here: the login ends at once without a QQ account (the script hears "NativeQQResp" with result 0).
package cn.jj.tencent;

import android.app.Activity;
import cn.jj.module_base.Modularization;

public class TencentManager {
    private static final TencentManager sInstance = new TencentManager();

    public static TencentManager getInstance() {
        return sInstance;
    }

    public void initTencent(Activity activity) {
    }

    public void login() {
        Modularization.getModuleInterfaceBase().postEventForCallBack("NativeQQResp", "{\"result\":0}", 0);
    }
}
