/*
 * Checks two core listeners on their own, under a plain Application: LoginListener settles a
 * hand-built Promise that records what it gets, and SessionListener forwards its arguments to a
 * callback.
 */
package cn.jj.dolphin;

import static org.junit.Assert.assertEquals;

import cn.jj.dolphincore.listener.LoginListener;
import cn.jj.dolphincore.listener.SessionListener;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DolphinPiecesTest {
    @Test
    public void listenersAnswerJavaScript() {
        List<Object> settled = new ArrayList<>();
        Promise promise = new Promise() {
            public void resolve(Object value) { settled.add(value); }
            public void reject(String code, String message) { settled.add(code + ":" + message); }
        };
        WritableMap map = Arguments.createMap();
        LoginListener login = new LoginListener(promise);
        // A null map resolves nothing: the recorded list starts with the map passed next.
        login.notifyJS(null);
        login.notifyJS(map);
        // An error rejects with its code and message, recorded joined by a colon.
        login.notifyError("401", "bad password");
        assertEquals(Arrays.asList(map, "401:bad password"), settled);

        List<Object> called = new ArrayList<>();
        // The arguments reach the callback unchanged and in order.
        new SessionListener(args -> called.addAll(Arrays.asList(args))).notifyJSCallback("amy", 3.0, "hi");
        assertEquals(Arrays.asList("amy", 3.0, "hi"), called);
    }
}
