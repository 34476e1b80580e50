package cn.jj.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import cn.jj.base.qrcode.QRCodeActivity;
import cn.jj.base.util.ModuleServiceBaseImpl;
import cn.jj.common.path.JJFilePath;
import cn.jj.common.utils.CommonUtil;
import cn.jj.component.dev.FileBrowserActivity;
import cn.jj.module_base.Modularization;
import cn.jj.module_reactnative.service.ModuleServiceReactNativeImpl;
import cn.jj.player.unity.UnityCall;

import java.io.File;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The host shell: the modules its application registers, its activity with both players. */
public class JJActivityTest extends HostTestBase {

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
        idle();
        AndroidInterface.notifyJlichtPrepared();
        UnityCall.prepareForLaunchJlicht(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        idle();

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
        idle();

        int flags = activity.getWindow().getAttributes().flags;
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    /** An asynchronous command answers the script through the player it runs on (here Unity). */
    @Test
    public void scriptCommandAnswersThroughTheUnityScene() throws Exception {
        String agent = AndroidInterface.getUserAgentAsyn();
        idle();
        assertEquals(Arrays.asList(agent), scriptEvents("GetUserAgentAsynResp"));
    }

    /** The script asks for the physical memory: it hears the device's memory (in GB), not its model. */
    @Test
    public void physicalMemoryCommandAnswersTheDevicesMemory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 4L * 1024 * 1024 * 1024;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        assertEquals("4.0", AndroidInterface.getPhysicMemory());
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

    /** The script's QR code command opens the scanner through the host's handler (camera granted), then closes it. */
    @Test
    public void scriptOpensAndClosesTheQrCodeScanner() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AndroidInterface.openQRCode(9, "{}");
        idle();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        QRCodeActivity scanner = Robolectric.buildActivity(QRCodeActivity.class, scan).setup().get();
        assertEquals(9, scan.getBundleExtra("user").getInt("cb"));
        AndroidInterface.closeQRCode();
        idle();
        assertTrue(scanner.isFinishing());
    }

    /** The script drops its broadcast listener and registers it again: the maker's broadcast still reaches it. */
    @Test
    public void scriptRegistersItsBroadcastListenerAgainAfterDroppingIt() throws Exception {
        AndroidInterface.registerBroadCastReceiver();
        AndroidInterface.unregisterBroadCastReceiver();
        AndroidInterface.registerBroadCastReceiver();
        activity.sendBroadcast(new Intent("cn.jj.jj_broadcast").putExtra("data", "hello"));
        idle();
        AndroidInterface.unregisterBroadCastReceiver();
        assertEquals(Arrays.asList("hello"), scriptEvents("JJBroadcast"));
    }

    /** A test promoter id and JJDev.txt in the log folder: the host opens the developer's file browser at its start. */
    @Test
    public void testPromoterWithJJDevOpensTheFileBrowser() throws Exception {
        Bundle meta = new Bundle();
        meta.putInt("JJ_PROMOTER", 99999);
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = meta;
        File jjDev = new File(JJFilePath.getJJLogConfigPathForConfigName("JJDev.txt"));
        jjDev.getParentFile().mkdirs();
        jjDev.createNewFile();
        JJActivity second = Robolectric.buildActivity(JJActivity.class).setup().get();
        Intent browse = shadowOf(second).getNextStartedActivity();
        FileBrowserActivity browser = Robolectric.buildActivity(FileBrowserActivity.class, browse).setup().get();
        ListView list = (ListView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getFilesDir().getParent(), browser.getTitle().toString());
        for (int i = 0; i < list.getCount(); i++) {
            if ("files".equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
            }
        }
        assertEquals(activity.getFilesDir().getPath(), browser.getTitle().toString());
    }
}
