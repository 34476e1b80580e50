package cn.jj.module_base.router;

/**
 * The script's handler for the routes (deep links) the app is opened with.
 */
public class RouterManager {
    private static int sRouterHandler = 0;

    public static void initRouterHandler(int handler) {
        sRouterHandler = handler;
    }
}
