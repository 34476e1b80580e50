package cn.jj.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cn.jj.base.util.ModuleServiceBaseImpl;
import cn.jj.common.utils.CommonUtil;
import cn.jj.host.HostModules;
import cn.jj.module_base.Modularization;
import cn.jj.module_reactnative.service.ModuleServiceReactNativeImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The host shell's activity with both players (the jlicht engine's native calls are Robolectric's
 * no-ops, Unity is its stand-in). The host app's part is done here: the module services registered,
 * the base and React Native ones being the project's own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"cn.jj.jlicht", "cn.jj.player.jlicht"})
public class JJActivityTest {
    @Test
    public void opensWithBothPlayersInItsGameLayout() {
        CommonUtil.setContext(RuntimeEnvironment.getApplication());
        HostModules.install();
        Modularization.setModuleInterface("base", ModuleServiceBaseImpl.getInstance());
        Modularization.setModuleInterface("reactnative", new ModuleServiceReactNativeImpl());

        ActivityController<JJActivity> controller = Robolectric.buildActivity(JJActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        JJActivity activity = controller.get();

        ViewGroup game = (ViewGroup) activity.getSurfaceView();
        assertNotNull(activity.getJlichtPlayer());
        assertNotNull(activity.getUnityPlayer());
        assertSame(game, activity.getJlichtPlayer().getPlayerView().getParent());
        assertSame(game, activity.getUnityPlayer().getPlayerView().getParent());
        assertEquals(true, activity.isRunningUnity());
        assertEquals(View.VISIBLE, activity.getUnityPlayer().getPlayerView().getVisibility());
        assertSame(activity, CommonUtil.getActivity());
    }
}
