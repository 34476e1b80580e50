// Stand-in for React Native's ReactNativeHost (see bridge/Callback): holds the React instance manager.
package com.facebook.react;

public class ReactNativeHost {
    private final ReactInstanceManager mInstanceManager = new ReactInstanceManager();

    public ReactInstanceManager getReactInstanceManager() {
        return mInstanceManager;
    }
}
