// Stand-in for React Native's ReactApplication (see bridge/Callback): the app that owns the React host.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
