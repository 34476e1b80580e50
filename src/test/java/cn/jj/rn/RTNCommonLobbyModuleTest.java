/*
 * Calls the lobby module as JavaScript would, inside the host app's React context. Notices go to a
 * receiver set through NotifyHostUtil. Bundle loads are checked through the scripts list of the
 * catalyst instance. A bundle file under files/rnupdate changes what loadBundle loads.
 */
package cn.jj.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.jj.base.HostTestBase;
import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.rtnmodules.RTNCommonLobbyModule;
import cn.jj.rn.common.util.NotifyHostUtil;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The lobby module's methods, called by JavaScript in the host app's React instance. */
public class RTNCommonLobbyModuleTest extends HostTestBase {
    @Test
    public void lobbyCallsFromJavaScript() throws Exception {
        // The lobby's receiver of the pages' notices (the lobby program registers it; no class of the tree does).
        List<String> notices = new ArrayList<>();
        // Every notice lands in the list, so notifyLobby can be checked to pass its JSON on
        // unchanged.
        NotifyHostUtil.setNotifyHost(notices::add);
        ReactApplicationContext reactContext = ContextHolder.getReactApplicationContext();
        RTNCommonLobbyModule module = new RTNCommonLobbyModule(reactContext); // React makes it for JavaScript

        module.notifyLobby("{\"page\":\"mall\"}");
        assertEquals(Arrays.asList("{\"page\":\"mall\"}"), notices);
        // The tab host height reported here is 0.
        assertEquals(0.0, module.getTabHostHeight(), 0);

        // A capacity of 2 is enough, since each answer is polled before the next call.
        BlockingQueue<Object> answers = new ArrayBlockingQueue<>(2);
        List<String> scripts = reactContext.getCatalystInstance().loadedScripts;
        // The script count is taken first: with no file under rnupdate, loadBundle for "discovery"
        // still answers with a WritableMap but loads nothing.
        int loaded = scripts.size();
        module.loadBundle("discovery", args -> answers.add(args[0]));
        assertTrue(answers.poll(5, TimeUnit.SECONDS) instanceof WritableMap);
        assertEquals(loaded, scripts.size());

        // Once an empty bundle exists at files/rnupdate/discovery/discovery.bundle, the same call
        // loads that file, and it becomes the last loaded script.
        File bundle = new File(activity.getFilesDir(), "rnupdate/discovery/discovery.bundle");
        bundle.getParentFile().mkdirs();
        new FileOutputStream(bundle).close();
        module.loadBundle("discovery", args -> answers.add(args[0]));
        assertTrue(answers.poll(5, TimeUnit.SECONDS) instanceof WritableMap);
        assertEquals(bundle.getAbsolutePath(), scripts.get(scripts.size() - 1));
    }
}
