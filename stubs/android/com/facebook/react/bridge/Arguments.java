// Stand-in for React Native's bridge API (see Callback).
package com.facebook.react.bridge;

import android.os.Bundle;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    /** A Bundle's values as a map: strings, numbers, booleans and nested Bundles (as maps). */
    public static WritableMap fromBundle(Bundle bundle) {
        WritableMap map = createMap();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof Bundle) {
                map.putMap(key, fromBundle((Bundle) value));
            } else if (value instanceof Integer) {
                map.putInt(key, (Integer) value);
            } else if (value instanceof Number) {
                map.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else {
                map.putString(key, value == null ? null : value.toString());
            }
        }
        return map;
    }

    public static WritableArray createArray() {
        return new WritableArray();
    }
}
