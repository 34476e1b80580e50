package cn.jj.rn;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.jj.rn.common.AppContext;
import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.rtnmodules.RTNCommonLobbyModule;
import cn.jj.rn.common.util.NotifyHostUtil;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.util.JSContext;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RTNCommonLobbyModuleTest {
    @Test
    public void lobbyCallsFromJavaScript() throws Exception {
        // The React Native host's part: its context, activity and application.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext reactContext = new ReactApplicationContext(activity);
        reactContext.onHostResume(activity);
        JSContext.setActivity(activity);
        ContextHolder.setReactApplicationContext(reactContext);
        ReactNativeHost host = new ReactNativeHost();
        host.getReactInstanceManager().setCurrentReactContext(reactContext);
        AppContext.getInstance().init(activity, () -> host);
        List<String> notices = new ArrayList<>();
        NotifyHostUtil.setNotifyHost(notices::add);

        RTNCommonLobbyModule module = new RTNCommonLobbyModule(reactContext);
        module.notifyLobby("{\"page\":\"mall\"}");
        assertEquals(Arrays.asList("{\"page\":\"mall\"}"), notices);
        assertEquals(0.0, module.getTabHostHeight(), 0);

        BlockingQueue<HashMap<String, Object>> answers = new ArrayBlockingQueue<>(2);
        module.loadBundle("discovery", args -> answers.add(((WritableMap) args[0]).toHashMap()));
        assertEquals(0, answers.poll(5, TimeUnit.SECONDS).get("code"));

        File bundle = new File(activity.getFilesDir(), "rnupdate/discovery/discovery.bundle");
        bundle.getParentFile().mkdirs();
        new FileOutputStream(bundle).close();
        module.loadBundle("discovery", args -> answers.add(((WritableMap) args[0]).toHashMap()));
        assertEquals(1, answers.poll(5, TimeUnit.SECONDS).get("code"));
        assertEquals(Arrays.asList(bundle.getAbsolutePath()), reactContext.getCatalystInstance().loadedScripts);
    }
}
