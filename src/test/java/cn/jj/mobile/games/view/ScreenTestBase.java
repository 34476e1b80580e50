package cn.jj.mobile.games.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.lobby.view.AppRun;
import cn.jj.mobile.lobby.view.Main;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;


import stub.gameserver.StubGameServer;

/**
 * Starts the app from Main under Robolectric against the stand-in server, and reaches a screen
 * from the main menu the way the app does: MainController changes to the screen's id.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w854dp-h480dp-land-mdpi", application = AppRun.App.class)
public abstract class ScreenTestBase {
	protected AppRun m_App;
	protected ActivityController<Main> m_Start;
	protected Main m_Main;
	/** The stand-in of this run, on a free port. */
	private static StubGameServer s_Server;

	@Before
	public void start() throws Exception {
		if (s_Server == null) {
			s_Server = new StubGameServer(0).start();
		}
		// The pay plug-in counts as installed, so the Alipay screen never goes looking for it on
		// the network.
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.alipay.android.app";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
		m_App = AppRun.start(s_Server.getPort());
		m_Start = m_App.main;
		m_Main = m_Start.get();
		// As a user's start: the welcome, then the main menu (its layout sets the app's scale for
		// the screens that open from it) and the guest login.
		assertTrue("guest login", m_App.idleUntil(() -> MainController.getInstance().isLogin(), 30000));
		m_App.idle(1000);
		ShadowToast.reset();
	}

	@After
	public void stop() throws Exception {
		m_App.stop();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected View show(int id) {
		MainController.getInstance().askChangeView(id);
		idle();
		ViewController top = MainController.getInstance().getViewStack().getTop();
		assertEquals(id, top.getIdentifier());
		ViewGroup content = (ViewGroup) m_Main.findViewById(android.R.id.content);
		View view = content.getChildAt(content.getChildCount() - 1);
		AppRun.png(view, "screen_" + id);
		return view;
	}

	protected static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
