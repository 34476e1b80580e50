package cn.jj.rn.common.dependence;

import android.app.Application;

import cn.jj.rn.common.ContextHolder;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;

/**
 * React Native's side of the application: the React host, set up when the app starts (the
 * React Native module's onApplicationCreate) and handed to the React pages through ContextHolder.
 */
public class ReactNativeApplication implements ReactApplication {
    private static final ReactNativeApplication sInstance = new ReactNativeApplication();
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost();
    private Application mApplication;

    public static ReactNativeApplication getInstance() {
        return sInstance;
    }

    public void setContext(Application application) {
        mApplication = application;
        ContextHolder.setReactApplication(this);
    }

    public Application getApplication() {
        return mApplication;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
}
