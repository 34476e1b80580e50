// Stand-in for React Native's ReactActivityDelegate (see bridge/Callback): what an activity or page
// hands to the React instance: it shows the page in a root view; activity results go to the app's React instance manager.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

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

    protected Bundle getLaunchOptions() {
        return null;
    }

    protected ReactRootView createRootView() {
        return new ReactRootView(mActivity);
    }

    /** Shows the page: a root view started with the app's React instance (when there is one). */
    protected void onCreate(Bundle savedInstanceState) {
        ReactRootView rootView = createRootView();
        ReactApplication application = mActivity.getApplication() instanceof ReactApplication ? (ReactApplication) mActivity.getApplication() : ContextHolder.getReactApplication();
        rootView.startReactApplication(application == null ? null : application.getReactNativeHost().getReactInstanceManager(), mMainComponentName, getLaunchOptions());
        mActivity.setContentView(rootView);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ContextHolder.getReactApplication().getReactNativeHost().getReactInstanceManager().onActivityResult(mActivity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        lastPermissionsRequest = new int[] {requestCode};
    }
}
