// Stand-in for the pre-0.50 React Native bridge's Arguments (see bridge/Callback), which the app's
// fork keeps: a Bundle made into a map for JavaScript.
package com.facebook.react.cxxbridge;

import android.os.Bundle;

import com.facebook.react.bridge.WritableNativeMap;

public class Arguments {
    public static WritableNativeMap makeNativeMap(Bundle bundle) {
        return bundle == null ? new WritableNativeMap() : (WritableNativeMap) com.facebook.react.bridge.Arguments.fromBundle(bundle);
    }
}
