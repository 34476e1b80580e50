/*
 * Promise-only listener whose notifyJS and notifyError settle the promise just as the base class
 * does, only without the debug log. With a single Promise constructor, results go through resolve
 * and reject.
 */
package cn.jj.dolphincore.listener;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

public class LoginListener extends BaseListener implements IListener {

    public LoginListener(Promise promise) {
        super(promise);
    }

    @Override
    public void notifyJS(WritableMap map) {
        if (map != null) {
            mPromise.resolve(map);
        }
    }

    @Override
    public void notifyError(String code, String message) {
        mPromise.reject(code, message);
    }
}
