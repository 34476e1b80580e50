package cn.jj.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.jj.base.util.ModuleServiceBaseImpl;
import cn.jj.common.utils.CommonUtil;
import cn.jj.module_base.Modularization;
import cn.jj.module_reactnative.service.ModuleServiceReactNativeImpl;
import cn.jj.player.unity.UnityCall;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The host shell: its application registers the modules that cn.jj.BuildConfig switches on, its
 * activity runs both players (the jlicht engine's native calls are Robolectric's no-ops, Unity is
 * its stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JJApplication.class, instrumentedPackages = {"cn.jj.jlicht", "cn.jj.player.jlicht"})
public class JJActivityTest {
    private JJActivity activity;

    @Before
    public void openHostActivity() {
        activity = Robolectric.buildActivity(JJActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensWithBothPlayersInItsGameLayout() {
        assertSame(ModuleServiceBaseImpl.getInstance(), Modularization.getModuleInterfaceBase());
        assertTrue(Modularization.getModuleInterfaceReactnative() instanceof ModuleServiceReactNativeImpl);
        ViewGroup game = (ViewGroup) activity.getSurfaceView();
        assertTrue(game.isAttachedToWindow());
        assertNotNull(activity.getJlichtPlayer());
        assertNotNull(activity.getUnityPlayer());
        assertSame(game, activity.getJlichtPlayer().getPlayerView().getParent());
        assertSame(game, activity.getUnityPlayer().getPlayerView().getParent());
        assertTrue(activity.isRunningUnity());
        assertEquals(View.VISIBLE, activity.getUnityPlayer().getPlayerView().getVisibility());
        assertSame(activity, CommonUtil.getActivity());
    }

    /**
     * The Unity scene hands the game to the jlicht engine through its JNI entries: the switch, the
     * jlicht script's word that it is ready, then the launch in the screen's orientation; jlicht's
     * view takes the screen, Unity's moves off it.
     */
    @Test
    public void unitySceneSwitchesToTheJlichtEngine() {
        UnityCall.switchToJlicht("{}");
        shadowOf(Looper.getMainLooper()).idle();
        AndroidInterface.notifyJlichtPrepared();
        UnityCall.prepareForLaunchJlicht(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isRunningUnity());
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(0f, activity.getJlichtPlayer().getPlayerView().getX(), 0f);
        assertEquals(width * 10f, activity.getUnityPlayer().getPlayerView().getX(), 0f);
    }

    /** A script command sent as the modules send it, to the handler the activity made. */
    @Test
    public void handlerRunsTheScriptsWindowCommands() {
        Message keepOff = Message.obtain(null, 1);
        Bundle args = new Bundle();
        args.putBoolean("keepSceenOn", false);
        keepOff.setData(args);
        Modularization.getModuleInterfaceBase().sendMessage(keepOff);
        Modularization.getModuleInterfaceBase().sendMessage(Message.obtain(null, 4));
        shadowOf(Looper.getMainLooper()).idle();

        int flags = activity.getWindow().getAttributes().flags;
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    /** An asynchronous command answers the script through the player it runs on (here Unity). */
    @Test
    public void scriptCommandAnswersThroughTheUnityScene() throws Exception {
        List<String[]> sent = com.unity3d.player.UnityPlayer.sentMessages;
        sent.clear();
        String agent = AndroidInterface.getUserAgentAsyn();
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject event = null;
        for (String[] m : sent) {
            JSONObject json = new JSONObject(m[2]);
            if ("GetUserAgentAsynResp".equals(json.optString("event_name"))) {
                event = json;
            }
        }
        assertNotNull(event);
        assertEquals(agent, event.getString("event_args"));
    }

    /** The accounts logged in with: newest first, one entry each, passwords left out on request. */
    @Test
    public void loginHistoryCommandsKeepTheNewestAccountFirst() throws Exception {
        AndroidInterface.saveLoginData("alice", "pw1", 1);
        AndroidInterface.saveLoginData("bob", "pw2", 1);
        AndroidInterface.saveLoginData("alice", "pw3", 1);

        JSONArray all = new JSONArray(AndroidInterface.getLoginData(false));
        assertEquals(2, all.length());
        assertEquals("alice", all.getJSONObject(0).getString("account"));
        assertEquals("pw3", all.getJSONObject(0).getString("password"));
        assertFalse(new JSONArray(AndroidInterface.getLoginData(true)).getJSONObject(0).has("password"));

        AndroidInterface.deleteLoginData("alice", 1);
        JSONArray left = new JSONArray(AndroidInterface.getLoginData(false));
        assertEquals(1, left.length());
        assertEquals("bob", left.getJSONObject(0).getString("account"));
    }
}
