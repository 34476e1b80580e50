// Stand-in for React Native's ReactApplication (see bridge/Callback): the app that owns the React host.
// The app's React Native fork also names hosts (one per product); by default that is the one host.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();

    default ReactNativeHost getReactNativeHost(String hostName) {
        return getReactNativeHost();
    }
}
