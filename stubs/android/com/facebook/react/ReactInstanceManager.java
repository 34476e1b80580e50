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

    /** Hands the back key to JavaScript ("hardwareBackPress"). */
    public void onBackPressed() {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.emitDeviceEvent("hardwareBackPress", null);
        }
    }

    /** The results handed to the React instance (no native module waits for them here). */
    public final java.util.List<int[]> activityResults = new java.util.ArrayList<>();

    public void onActivityResult(android.app.Activity activity, int requestCode, int resultCode, android.content.Intent data) {
        activityResults.add(new int[] {requestCode, resultCode});
    }
}
