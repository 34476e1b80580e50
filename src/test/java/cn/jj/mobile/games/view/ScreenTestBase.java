package cn.jj.mobile.games.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.games.mahjong.application.MahjongApplication;
import cn.jj.mobile.lobby.view.Main;
import cn.jj.service.JJService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app from Main under Robolectric and reaches a screen the way the app does:
 * MainController changes to the screen's id.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w854dp-h480dp-land-mdpi", application = ScreenTestBase.App.class)
public abstract class ScreenTestBase {
	/**
	 * The app, less its exit at termination: Robolectric terminates the application after each
	 * test, which a device never does, and the app's exit would end the test JVM.
	 */
	public static class App extends MahjongApplication {
		@Override
		public void onTerminate() {
		}
	}

	protected ActivityController<Main> m_Start;
	protected Main m_Main;

	@Before
	public void start() {
		// The pay plug-in counts as installed, so the Alipay screen never goes looking for it on
		// the network.
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.alipay.android.app";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
		// Android's part of binding the app's service, as on a device.
		JJService service = Robolectric.setupService(JJService.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), JJService.class), service.onBind(new Intent()));
		m_Start = Robolectric.buildActivity(Main.class).setup();
		m_Main = m_Start.get();
		idle();
	}

	@After
	public void stop() {
		// MainController outlives the test: the screens opened here go, as the app's exit would
		// take them.
		MainController.getInstance().getViewStack().removeAll();
		m_Start.pause().stop().destroy();
		idle();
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
		snapshot(view, "screen_" + id);
		return view;
	}

	/** A PNG of the screen in target/screens, to look at. */
	static void snapshot(View view, String name) {
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			return;
		}
		Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bmp));
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	protected static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
