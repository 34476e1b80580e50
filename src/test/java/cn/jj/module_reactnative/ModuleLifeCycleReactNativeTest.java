package cn.jj.module_reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import cn.jj.common.utils.CommonUtil;
import cn.jj.host.HostModules;
import cn.jj.module_base.Modularization;
import cn.jj.module_base.base.BaseActivity;
import cn.jj.module_base.lifecycle.IModuleLifeCycle;
import cn.jj.module_base.lifecycle.ModuleLifeCycleManager;
import cn.jj.module_base.service.IModuleService;
import cn.jj.module_reactnative.rn.RNDialogUtil;
import cn.jj.module_reactnative.rn.RNLobbyInterfaceImpl;
import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.rtnmodules.RTNCommonLobbyModule;
import cn.jj.rn.common.view.globalview.RNDialogLayout;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.util.JSContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ModuleLifeCycleReactNativeTest {
    @Test
    public void reactNativeModuleFollowsTheAppAndItsActivities() throws Exception {
        // The host's part (JJApplication): the module's service and lifecycle by their class names.
        Application app = RuntimeEnvironment.getApplication();
        CommonUtil.setContext(app);
        HostModules.install();
        Modularization.setModuleInterface("reactnative", (IModuleService) Class.forName("cn.jj.module_reactnative.service.ModuleServiceReactNativeImpl").newInstance());
        Modularization.registerModule((IModuleLifeCycle) Class.forName("cn.jj.module_reactnative.lifecycle.ModuleLifeCycleReactNative").newInstance());
        ModuleLifeCycleManager.onApplicationCreate(app);

        assertSame(RNLobbyInterfaceImpl.getInstance(), RTNCommonLobbyModule.getLobbyInterface());
        ReactApplicationContext reactContext = new ReactApplicationContext(app);
        ContextHolder.getReactApplication().getReactNativeHost().getReactInstanceManager().setCurrentReactContext(reactContext);

        // An activity of the modules: the React dialog joins its dialog container once it resumes.
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(activity, JSContext.getActivity());
        assertEquals(1, activity.dialogContainer.getChildCount());
        View dialog = activity.dialogContainer.getChildAt(0);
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
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
