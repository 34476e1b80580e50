/*
 * Listener that can also pass three separate values to a JavaScript callback instead of one map.
 */
package cn.jj.dolphincore.listener;

import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;

public class SessionListener extends BaseListener {

    private static final String TAG = "SessionListener";

    public SessionListener(Promise promise) {
        super(promise);
    }

    public SessionListener(Callback callback) {
        super(callback);
    }

    /**
     * Logs each argument and then invokes the callback with name, avatar and message in that
     * order, which the JavaScript handler receives positionally. It requires the Callback
     * constructor, because mCallback is null otherwise.
     */
    public void notifyJSCallback(String name, Double avatar, String message) {
        Log.d(TAG, "notifyJSCallback: name = " + name);
        Log.d(TAG, "notifyJSCallback: avatar = " + avatar);
        Log.d(TAG, "notifyJSCallback: message = " + message);
        mCallback.invoke(name, avatar, message);
    }
}
