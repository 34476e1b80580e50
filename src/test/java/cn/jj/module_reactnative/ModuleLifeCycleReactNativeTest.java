package cn.jj.module_reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import cn.jj.base.HostTestBase;
import cn.jj.base.JJActivity;
import cn.jj.module_reactnative.rn.RNDialogUtil;
import cn.jj.module_reactnative.rn.RNLobbyInterfaceImpl;
import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.rtnmodules.RTNCommonLobbyModule;
import cn.jj.rn.common.view.globalview.RNDialogLayout;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.util.JSContext;

import org.junit.Test;

/** The React Native module as the host app loads it (cn.jj.BuildConfig): its React instance starts with the app; it follows the app and its activities. */
public class ModuleLifeCycleReactNativeTest extends HostTestBase {
    @Test
    public void reactNativeModuleFollowsTheAppAndItsActivities() throws Exception {
        assertSame(RNLobbyInterfaceImpl.getInstance(), RTNCommonLobbyModule.getLobbyInterface());
        ReactContext reactContext = ContextHolder.getReactApplication().getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        assertSame(reactContext, ContextHolder.getReactApplicationContext());

        // The host's activity: the React dialog joins its dialog container once it resumes.
        host.pause().resume();
        idle();
        JJActivity page = activity;
        assertSame(page, JSContext.getActivity());
        assertEquals(1, page.dialogContainer.getChildCount());
        View dialog = page.dialogContainer.getChildAt(0);
        assertTrue(dialog instanceof RNDialogLayout);
        assertEquals(View.INVISIBLE, dialog.getVisibility());

        // JavaScript shows the dialog and takes the back key: back goes to JavaScript.
        RNLobbyInterfaceImpl lobby = RNLobbyInterfaceImpl.getInstance();
        lobby.setRNDialogVisible(true, true);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        dialog.layout(0, 0, 100, 100);
        assertTrue(RNDialogUtil.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertEquals("hardwareBackPress", reactContext.deviceEvents.get(reactContext.deviceEvents.size() - 1)[0]);

        // The tab bar through the host's tab module.
        lobby.setTabHostVisible(false);
        assertFalse(lobby.isTabHostVisible());

        // The default tab's back that JavaScript leaves to the host ends the activity.
        lobby.handleDefaultTabBack();
        idle();
        assertTrue(page.isFinishing());
    }
}
