package cn.jj.rn.common.dependence;

import android.app.Application;

import cn.jj.rn.common.AppContext;
import cn.jj.rn.common.ContextHolder;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.ReactApplicationContext;

/**
 * React Native's side of the application: the React host, set up when the app starts (the
 * React Native module's onApplicationCreate) and handed to the React pages through ContextHolder
 * and AppContext; its React instance starts with the app, and its context goes to ContextHolder
 * once it is up.
 */
public class ReactNativeApplication implements ReactApplication {
    private static final ReactNativeApplication sInstance = new ReactNativeApplication();
    private ReactNativeHost mReactNativeHost;
    private Application mApplication;

    public static ReactNativeApplication getInstance() {
        return sInstance;
    }

    public void setContext(Application application) {
        mApplication = application;
        mReactNativeHost = new ReactNativeHost(application) {
        };
        ContextHolder.setReactApplication(this);
        AppContext.getInstance().init(application, this);
        ReactInstanceManager manager = mReactNativeHost.getReactInstanceManager();
        manager.addReactInstanceEventListener(context -> ContextHolder.setReactApplicationContext((ReactApplicationContext) context));
        manager.createReactContextInBackground();
    }

    public Application getApplication() {
        return mApplication;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
}
