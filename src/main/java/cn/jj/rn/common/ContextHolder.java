package cn.jj.rn.common;

import com.facebook.react.bridge.ReactApplicationContext;

/**
 * The running React instance's context, once React is up.
 */
public class ContextHolder {
    private static ReactApplicationContext sReactApplicationContext;

    public static void setReactApplicationContext(ReactApplicationContext context) {
        sReactApplicationContext = context;
    }

    public static ReactApplicationContext getReactApplicationContext() {
        return sReactApplicationContext;
    }
}
