// Stand-in for React Native's ReactInstanceManager (see bridge/Callback): the React instance's context.
package com.facebook.react;

import com.facebook.react.bridge.ReactContext;

public class ReactInstanceManager {
    private ReactContext mCurrentReactContext;

    /** The host hands over the context once the React instance is up. */
    public void setCurrentReactContext(ReactContext context) {
        mCurrentReactContext = context;
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }
}
