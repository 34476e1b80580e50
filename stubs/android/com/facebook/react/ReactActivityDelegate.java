// Stand-in for React Native's ReactActivityDelegate (see bridge/Callback): what an activity or page
// hands to the React instance; activity results go to the app's React instance manager.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;

import cn.jj.rn.common.ContextHolder;

public class ReactActivityDelegate {
    private final Activity mActivity;
    private final String mMainComponentName;
    public int[] lastPermissionsRequest;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        mActivity = activity;
        mMainComponentName = mainComponentName;
    }

    public String getMainComponentName() {
        return mMainComponentName;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ContextHolder.getReactApplication().getReactNativeHost().getReactInstanceManager().onActivityResult(mActivity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        lastPermissionsRequest = new int[] {requestCode};
    }
}
