/*
 * Robolectric tests of the Dolphin app as started with ReactNativeApplication, with the core's JNI
 * package instrumented. Each test drives the app from outside, through RnHandler messages,
 * Notify.callback codes and broadcasts. It then idles the main looper so posted work has run
 * before checking what that work left: scripts and module calls on the React context, device
 * events, notices the host heard through DolphinBridge.notifyHost, started activities, toasts and
 * files. The application's startup work also runs on that looper, so tests idle before reading its
 * React host or context.
 */
package cn.jj.dolphin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import cn.jj.dolphincore.api.Notify;
import cn.jj.provider.TeamProvider;
import cn.jj.recorder.MediaRecordUtil;
import cn.jj.recorder.RnHandler;
import cn.jj.rn.common.ContextHolder;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The Dolphin app: ReactNativeApplication with its React hosts and the handlers it registers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ReactNativeApplication.class, instrumentedPackages = "cn.jj.dolphincore.jni")
public class DolphinAppTest {
    /**
     * Gathers every JSON string the bridge hands the host, once a test points
     * DolphinBridge.notifyHost at its add method.
     */
    private final List<String> hostNotices = new ArrayList<>();

    /**
     * Runs only the tasks due now on the main looper; delayed ones, such as the end of the wait
     * dialog, need idleFor with a duration.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void applicationStartsTheDolphinBundleAndItsHostOpensThePage() {
        // Hooked before the first idle, so the notice sent while the bundle starts (type 6,
        // teamType 146) lands in the list.
        DolphinBridge.notifyHost = hostNotices::add;
        idle();
        RNBaseHost host = (RNBaseHost) ReactNativeApplication.hostMap.get("dolphin");
        assertTrue(host instanceof RNDolphinHost);
        ReactContext context = host.getReactInstanceManager().getCurrentReactContext();
        assertEquals(Arrays.asList("assets://rnapps/dolphin/index.android.bundle"), context.getCatalystInstance().loadedScripts);
        Object[] run = context.jsModuleCalls.get(0);
        assertEquals("AppRegistry.runApplication", run[0]);
        Object[] args = (Object[]) run[1];
        assertEquals("JJApp", args[0]);
        assertEquals(Arrays.asList("{\"type\":6,\"teamType\":146}"), hostNotices);

        // The host asks for the page with its launch parameters; its waiting dialog turns until the duration ends.
        Message open = new RnHandler().obtainMessage(RnHandler.START_ACTIVITY);
        open.getData().putString("luaJson", "{\"duration\":500}");
        open.sendToTarget();
        idle();
        // Robolectric records the started activity instead of launching it, so the test builds
        // DolphinRNActivity from that intent itself.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<DolphinRNActivity> controller = Robolectric.buildActivity(DolphinRNActivity.class, intent).setup();
        DolphinRNActivity activity = controller.get();
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof ReactRootView);
        AnimationDrawable waiting = (AnimationDrawable) activity.mWaitDialog.findViewById(R.id.dolphin_anim).getBackground();
        assertTrue(waiting.isRunning());
        // Advancing the clock by the 500 ms duration from luaJson runs the delayed close of the
        // wait dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(activity.mWaitDialog.isShowing());
        assertFalse(waiting.isRunning());

        // The screen goes off: JavaScript hears it; the page goes.
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        List<Object[]> events = ContextHolder.getReactApplicationContext().deviceEvents;
        assertEquals("onScreenOff", events.get(events.size() - 1)[0]);
        // Destroying the activity clears its static instance, as checked below.
        controller.destroy();
        assertNull(DolphinRNActivity.instance);
    }

    @Test
    public void coreNoticesBecomeJavaScriptEvents() {
        idle();
        ReactContext reactContext = ContextHolder.getReactApplicationContext();
        Bundle message = new Bundle();
        message.putString("text", "hi");
        // Codes 101, 1, 316 and 309 each give one event, while 999 gives none, since only four
        // names are asserted; the disconnect notice also raises the toast checked at the end.
        Notify.callback(101, message);
        Notify.callback(1, new Bundle());
        Bundle recommend = new Bundle();
        recommend.putInt("type", 3);
        Notify.callback(316, recommend);
        // A team mate's add setting: the friend request goes once, for a uid still waiting.
        TeamProvider.getInstance().getNeedAddFriendUids().add(5L);
        Bundle roster = new Bundle();
        roster.putInt("uid", 5);
        Notify.callback(309, roster);
        Notify.callback(999, new Bundle());
        idle();
        // Sending the friend request removed uid 5 from the waiting set.
        assertTrue(TeamProvider.getInstance().getNeedAddFriendUids().isEmpty());

        List<String> names = new ArrayList<>();
        for (Object[] event : reactContext.deviceEvents) {
            names.add((String) event[0]);
        }
        assertEquals(Arrays.asList("onMessageChanged", "onDisConnect", "onLobbyMsg", "onGetRosterAddSetting"), names);
        assertEquals("Disconnect!!!!!!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voiceMessageIsRecordedToAFileAndCancelledOrRefused() throws Exception {
        idle();
        // Hooked only after startup has idled, so the list ends up holding just the two recording
        // notices asserted below.
        DolphinBridge.notifyHost = hostNotices::add;
        RnHandler handler = new RnHandler();
        handler.sendEmptyMessage(RnHandler.START_RECORDING);
        idle();
        File recording = new File(MediaRecordUtil.filePath);
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "audio"), recording.getParentFile());
        assertTrue(recording.getName().endsWith(".amr"));
        assertTrue(recording.exists());
        handler.sendEmptyMessage(RnHandler.GET_MAX_AMPLITUDE_ASYNC);
        // Cancelling deletes the file that the start created.
        handler.sendEmptyMessage(RnHandler.CANCLE_RECORDING);
        idle();
        assertFalse(recording.exists());

        // No audio directory can be made: the host hears that recording failed.
        recording.getParentFile().delete();
        assertTrue(recording.getParentFile().createNewFile());
        handler.sendEmptyMessage(RnHandler.START_RECORDING);
        idle();
        assertEquals(Arrays.asList("{\"type\":6,\"teamType\":141,\"value\":\"0\"}",
                "{\"type\":6,\"teamType\":142,\"value\":\"录音失败\"}"), hostNotices);
    }
}
