// Stand-in for React Native's AppRegistry (see bridge/Callback): the JavaScript module that runs a
// registered app (see ReactContext.getJSModule).
package com.facebook.react.uimanager;

import com.facebook.react.bridge.WritableMap;

public interface AppRegistry {
    void runApplication(String appKey, WritableMap appParameters);
}
