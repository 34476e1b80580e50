package cn.jj.mobile.games.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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
 * Starts the app from Main under Robolectric against the stand-in server, to the main menu with
 * the guest logged in; the tests go on from there as a user does, tapping the screens' buttons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w854dp-h480dp-land-mdpi", application = AppRun.App.class)
public abstract class ScreenTestBase {
	protected AppRun m_App;
	protected ActivityController<Main> m_Start;
	protected Main m_Main;
	/** The stand-in of this test, on a free port: its accounts as at a new start. */
	protected StubGameServer m_Server;

	@Before
	public void start() throws Exception {
		m_Server = new StubGameServer(0).start();
		// The pay plug-in counts as installed, so the Alipay screen never goes looking for it on
		// the network.
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.alipay.android.app";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
		m_App = AppRun.start(m_Server.getPort());
		m_Start = m_App.main;
		m_Main = m_Start.get();
		// As a user's start: the welcome, then the main menu (its layout sets the app's scale for
		// the screens that open from it) and the guest login.
		m_App.guestAtTheMainMenu();
		ShadowToast.reset();
	}

	@After
	public void stop() throws Exception {
		m_App.stop();
		m_Server.stop();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a button of the screen shown, which opens the screen of the id; a PNG of it. */
	protected View open(int button, int id) throws Exception {
		m_App.click(button);
		assertTrue("screen " + id, m_App.waitForView(id, 5000));
		m_App.idle(500);
		m_App.shot("screen_" + id);
		return screen();
	}

	/** The screen shown: the top controller's view, the activity's content. */
	protected View screen() {
		ViewGroup content = (ViewGroup) m_Main.findViewById(android.R.id.content);
		return content.getChildAt(content.getChildCount() - 1);
	}

	/** Back, as the device's key, to the screen of the id. */
	protected void back(int id) throws Exception {
		m_Main.onBackPressed();
		assertTrue("screen " + id, m_App.waitForView(id, 5000));
	}

	/** Types into a field of the screen shown, taps a button: the prompt it gives. */
	protected String typeAndTap(int editId, String text, int buttonId) throws Exception {
		((EditText) m_App.find(editId)).setText(text);
		m_App.click(buttonId);
		return latestToast();
	}

	protected static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
