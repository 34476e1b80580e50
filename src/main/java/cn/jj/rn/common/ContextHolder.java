/*
 * Holds two static references for code that has no React context of its own.
 * ReactNativeApplication sets the application when it is set up, and the context only once the
 * React instance is up, so getReactApplicationContext may return null before then.
 */
package cn.jj.rn.common;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactApplicationContext;

/**
 * The React application and the running React instance's context, once React is up.
 */
public class ContextHolder {
    private static ReactApplicationContext sReactApplicationContext;
    private static ReactApplication sReactApplication;

    public static void setReactApplication(ReactApplication application) {
        sReactApplication = application;
    }

    public static ReactApplication getReactApplication() {
        return sReactApplication;
    }

    public static void setReactApplicationContext(ReactApplicationContext context) {
        sReactApplicationContext = context;
    }

    public static ReactApplicationContext getReactApplicationContext() {
        return sReactApplicationContext;
    }
}
