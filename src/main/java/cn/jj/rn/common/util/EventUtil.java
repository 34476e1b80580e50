package cn.jj.rn.common.util;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;

public class EventUtil {
    /**
     * Sends an event to JavaScript's device event emitter; nothing when React is not up.
     */
    public static void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        if (reactContext != null) {
            reactContext.emitDeviceEvent(eventName, params);
        }
    }
}
