/*
 * Sends native results back across the React Native bridge. A listener built with a Promise
 * settles it, and one built with a Callback invokes it. Whichever of the two was not supplied
 * stays null.
 */
package cn.jj.dolphincore.listener;

import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

public class BaseListener implements IListener {
    private static final String TAG = "BaseListener";

    protected Promise mPromise;
    protected Callback mCallback;

    public BaseListener(Promise promise) {
        mPromise = promise;
    }

    public BaseListener(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void notifyJS(WritableMap params) {
        Log.d(TAG, "notifyJS: map = " + params);
        // A null map is dropped without settling the promise, so the JavaScript side gets neither
        // a value nor an error from this call.
        if (params != null) {
            mPromise.resolve(params);
        }
    }

    @Override
    public void notifyJSCallback(WritableMap params) {
        Log.d(TAG, "notifyJSCallback: map = " + params);
        if (params != null) {
            mCallback.invoke(params);
        }
    }

    /**
     * Relies on the Promise constructor, because mPromise is null in listeners built with a
     * Callback.
     */
    @Override
    public void notifyError(String code, String message) {
        mPromise.reject(code, message);
    }
}
