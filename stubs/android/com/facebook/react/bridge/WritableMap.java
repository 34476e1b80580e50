// Stand-in for React Native's bridge API (see Callback): a map handed to JavaScript.
package com.facebook.react.bridge;

import java.util.LinkedHashMap;

/**
 * Values can't be read back here, unlike React Native's WritableMap, which extends ReadableMap.
 */
public class WritableMap {
    private final LinkedHashMap<String, Object> mValues = new LinkedHashMap<>();

    public void putBoolean(String key, boolean value) {
        mValues.put(key, value);
    }

    public void putInt(String key, int value) {
        mValues.put(key, value);
    }

    public void putDouble(String key, double value) {
        mValues.put(key, value);
    }

    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    public void putMap(String key, WritableMap value) {
        mValues.put(key, value);
    }
}
