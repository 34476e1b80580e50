/*
 * Drives the Unity player wrapper and reads what it sends from the static sentMessages list of
 * com.unity3d.player.UnityPlayer. An event raised while the player is paused is held back and sent
 * once on resume as a cached message. Starting another activity produces a focus event, which
 * depends on the activity lifecycle callbacks registered first.
 */
package cn.jj.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;

import cn.jj.common.utils.JJActivityManager;
import cn.jj.player.unity.UnityPlayer;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UnityPlayerTest {
    @Test
    public void playerViewSendsEventsToUnityAndHoldsThemWhilePaused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // JJActivityManager's lifecycle callbacks are registered before any activity starts, so
        // the later activity's start is seen.
        app.registerActivityLifecycleCallbacks(JJActivityManager.getInstance().newActivityLifecycleCallbacks());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // currentActivity and sentMessages are static, so they are set and cleared here. Messages
        // left by another test would otherwise shift the indices checked below.
        com.unity3d.player.UnityPlayer.currentActivity = activity;
        List<String[]> sent = com.unity3d.player.UnityPlayer.sentMessages;
        sent.clear();

        UnityPlayer player = new UnityPlayer(activity);
        activity.setContentView(player.getPlayerView());
        assertSame(activity, player.getPlayerView().getContext());

        player.sendMessage("hello");
        // A direct sendMessage goes straight to the "App" object as ExecuteCallbackFromNative,
        // carrying the text unchanged.
        assertArrayEquals(new String[]{"App", "ExecuteCallbackFromNative", "hello"}, sent.get(0));

        // While paused, syncOrientation sends nothing. On resume the held event goes out as one
        // ExecuteCallbackFromNativeCache message whose JSON names SyncOrientation.
        player.onPauseEx();
        player.syncOrientation(1);
        assertEquals(1, sent.size());
        player.onResumeEx();
        assertEquals("ExecuteCallbackFromNativeCache", sent.get(1)[1]);
        assertEquals("SyncOrientation", new JSONObject(sent.get(1)[2]).getString("event_name"));

        // Starting a second activity makes ApplicationFocusChanged the latest message, with status
        // 2 in its event_args JSON.
        Robolectric.buildActivity(Activity.class).setup();
        JSONObject focus = new JSONObject(sent.get(sent.size() - 1)[2]);
        assertEquals("ApplicationFocusChanged", focus.getString("event_name"));
        assertEquals(2, new JSONObject(focus.getString("event_args")).getInt("status"));
    }
}
