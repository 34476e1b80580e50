// Stand-in for React Native's ReactInstanceManager (see bridge/Callback): the React instance's context.
// Creating the context loads the host's bundle into it (no JavaScript runs) and, next on the main
// thread, tells the listeners; the context follows the activity the host resumed it with.
package com.facebook.react;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private ReactContext mCurrentReactContext;
    private final Application mApplication;
    private final String mJSBundleFile;
    private final String mBundleAssetName;
    private final List<ReactInstanceEventListener> mListeners = new ArrayList<>();
    private boolean mHasStartedCreatingInitialContext;
    private android.app.Activity mResumedActivity;

    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    ReactInstanceManager(Application application, String jsBundleFile, String bundleAssetName) {
        mApplication = application;
        mJSBundleFile = jsBundleFile;
        mBundleAssetName = bundleAssetName;
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.add(listener);
    }

    public boolean hasStartedCreatingInitialContext() {
        return mHasStartedCreatingInitialContext;
    }

    public void createReactContextInBackground() {
        mHasStartedCreatingInitialContext = true;
        final ReactApplicationContext context = new ReactApplicationContext(mApplication);
        if (mJSBundleFile != null) {
            context.getCatalystInstance().loadScriptFromFile(mJSBundleFile, mJSBundleFile, false);
        } else {
            context.getCatalystInstance().loadScriptFromAssets(mApplication.getAssets(), "assets://" + mBundleAssetName, false);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            mCurrentReactContext = context;
            if (mResumedActivity != null) {
                context.onHostResume(mResumedActivity);
            }
            for (ReactInstanceEventListener listener : new ArrayList<>(mListeners)) {
                listener.onReactContextInitialized(context);
            }
        });
    }

    /** The activity the React instance follows: its context resumes with it, now or once it is up. */
    public void onHostResume(android.app.Activity activity) {
        mResumedActivity = activity;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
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
