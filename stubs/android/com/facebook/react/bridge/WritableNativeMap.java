// Stand-in for React Native's bridge API (see Callback): the map kind the bridge hands to JavaScript.
package com.facebook.react.bridge;

public class WritableNativeMap extends WritableMap {
}
