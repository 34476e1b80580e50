// Stand-in for React Native's bridge API (see Callback): an array handed to JavaScript.
package com.facebook.react.bridge;

import java.util.ArrayList;

public class WritableArray {
    private final ArrayList<Object> mValues = new ArrayList<>();

    public void pushString(String value) {
        mValues.add(value);
    }
}
