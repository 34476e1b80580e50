// Stand-in for React Native's ReactNativeHost (see bridge/Callback): holds the React instance manager,
// made on first use from the host's bundle (a file, else an asset).
package com.facebook.react;

import android.app.Application;

import java.util.Collections;
import java.util.List;

public class ReactNativeHost {
    private final Application mApplication;
    private ReactInstanceManager mInstanceManager;

    public ReactNativeHost() {
        this(null);
    }

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (mInstanceManager == null) {
            mInstanceManager = new ReactInstanceManager(mApplication, getJSBundleFile(), getBundleAssetName());
        }
        return mInstanceManager;
    }

    public boolean hasInstance() {
        return mInstanceManager != null;
    }

    public boolean getUseDeveloperSupport() {
        return false;
    }

    protected List<ReactPackage> getPackages() {
        return Collections.emptyList();
    }

    protected String getJSBundleFile() {
        return null;
    }

    protected String getBundleAssetName() {
        return "index.android.bundle";
    }
}
