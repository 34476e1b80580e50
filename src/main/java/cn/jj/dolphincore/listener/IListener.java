/*
 * Contract for returning either a result map or an error code and message to JavaScript.
 */
package cn.jj.dolphincore.listener;

import com.facebook.react.bridge.WritableMap;

public interface IListener {

    void notifyJS(WritableMap map);

    void notifyJSCallback(WritableMap map);

    void notifyError(String code, String message);
}
