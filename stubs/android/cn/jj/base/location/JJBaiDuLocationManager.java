// Stand-in for the Baidu location SDK, which is not here: a location asked for answers the script's callback {"result":0} (no location).
package cn.jj.base.location;

import android.app.Activity;
import cn.jj.module_base.Modularization;

public class JJBaiDuLocationManager {
    private static final JJBaiDuLocationManager sInstance = new JJBaiDuLocationManager();

    public static JJBaiDuLocationManager getInstance() {
        return sInstance;
    }

    public void getLocationInfo(Activity activity, int callback) {
        if (callback != 0) {
            Modularization.getModuleInterfaceBase().runOnGLThread(callback, "{\"result\":0}");
        }
    }
}
