package cn.jj.module_base.router;

import cn.jj.base.util.JJLianYunUtil;
import cn.jj.module_base.Modularization;

/**
 * The script's handler for the route (deep link) the app was opened with: it hears the link once
 * it is registered.
 */
public class RouterManager {
    public static void initRouterHandler(int handler) {
        String route = JJLianYunUtil.getLaunchUriData();
        if (handler != 0 && route != null && !route.isEmpty()) {
            Modularization.getModuleInterfaceBase().runOnGLThread(handler, route);
        }
    }
}
