package cn.jj.mobile.lobby.view;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.jj.mahjong.R;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.common.def.ViewDefine;
import cn.jj.mobile.common.push.PushManager;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.mahjong.application.MahjongApplication;
import cn.jj.service.JJService;
import cn.jj.service.data.match.MatchDataContainer;
import cn.jj.service.net.NetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import static org.robolectric.Shadows.shadowOf;

import stub.gameserver.StubGameServer;

/**
 * Runs the app under Robolectric as Android would: creates JJService and hands its binder to
 * bindService, starts Main, and runs the paused main looper while the network thread works.
 */
public class AppRun {
	public final ActivityController<Main> main;
	private final JJService service;
	private Bitmap frame;

	private AppRun(Intent start) {
		Application app = RuntimeEnvironment.getApplication();
		service = Robolectric.setupService(JJService.class);
		ComponentName name = new ComponentName(app, JJService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(new Intent().setComponent(name)));
		main = Robolectric.buildActivity(Main.class, start).setup();
	}

	/**
	 * Starts the app as in a new process: Robolectric's class loader keeps the MainController
	 * singleton from an earlier test, so it is dropped and the application created again.
	 */
	public static AppRun start(int serverPort) throws Exception {
		return start(serverPort, new Intent(RuntimeEnvironment.getApplication(), Main.class));
	}

	/** Starts the app as another app starts it, with its extras (TYPE, GAMEID). */
	public static AppRun start(int serverPort, Intent start) throws Exception {
		Field instance = MainController.class.getDeclaredField("m_Instance");
		instance.setAccessible(true);
		if (instance.get(null) != null) {
			MainController.getInstance().getViewStack().removeAll();
			instance.set(null, null);
			RuntimeEnvironment.getApplication().onCreate();
		}
		// PushManager keeps the context of its first use: this app's own.
		ReflectionHelpers.setStaticField(PushManager.class, "instance", null);
		pointAtServer(serverPort);
		// A frame an earlier app queued as it ended may have opened a connection to its server:
		// this app connects afresh.
		NetManager.getInstance().disconnect();
		// JJService keeps its started flag in a static: a service of an earlier test left it set,
		// and the new one would not start its work.
		JJService.running.set(false);
		// Nor does a new process hold the matches an earlier test's app signed up for.
		MatchDataContainer.getInstance().reset();
		return new AppRun(start);
	}

	/**
	 * The app's server setting (files/server_config.xml, read before the asset) points it, its web
	 * requests and its image downloads at the stand-in server's port on this machine.
	 */
	public static void pointAtServer(int port) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String server = "localhost:" + port;
		try (FileOutputStream o = new FileOutputStream(new File(app.getFilesDir(), "server_config.xml"))) {
			o.write(("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<server_config>\n\t<last_update>3</last_update>\n"
					+ "\t<default_server>" + server + "</default_server>\n\t<default_domain>" + server + "</default_domain>\n"
					+ "\t<server_list>" + server + "</server_list>\n\t<http_domain>" + server + "</http_domain>\n"
					+ "\t<auto_update_url>mobile/hall/get_update.php</auto_update_url>\n"
					+ "\t<img_host>http://" + server + "</img_host>\n</server_config>\n").getBytes("UTF-8"));
		}
	}

	/**
	 * Ends the app as the end of its process would: the activity goes, the service's connection
	 * and worker stop (JJService.onDestroy itself ends the process), and the singletons are
	 * dropped, so the next test starts afresh.
	 */
	public void stop() throws Exception {
		main.pause().stop().destroy();
		JJService.running.set(false);
		// Nor does its worker handle a late answer against the next test's app.
		((Thread) ReflectionHelpers.getField(service, "worker")).join();
		// The frames the app queued as it ended go out before the connection closes, and the
		// ended app hears nothing more.
		NetManager net = NetManager.getInstance();
		net.setListener(null);
		((ExecutorService) ReflectionHelpers.getField(net, "writer")).submit(() -> { }).get();
		net.disconnect();
		Field instance = MainController.class.getDeclaredField("m_Instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Runs the main looper (and the app's clock) until the condition holds; false on timeout. */
	public boolean idleUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			step();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(10);
		}
		return false;
	}

	/** Runs the main looper for the given time of the app's clock. */
	public void idle(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 100) {
			step();
			Thread.sleep(5);
		}
	}

	/**
	 * 100 ms of the app's clock, then a frame of the window, as the display would draw it: the
	 * screens' slide-in animations advance and end only when drawn.
	 */
	private void step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View root = main.get().getWindow().getDecorView();
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
				frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			}
			draw(root, new Canvas(frame));
		}
	}

	/**
	 * Draws as the display's frame does: ViewRootImpl sets the drawing time that animations
	 * read only when it draws on a surface, which Robolectric has not, so it is set here.
	 */
	private static void draw(View root, Canvas canvas) {
		ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
		root.draw(canvas);
	}

	/** The start's main menu, once the guest is logged in. */
	public void guestAtTheMainMenu() throws InterruptedException {
		check("main menu", waitForView(ViewDefine.IDENTIFIER_LOGIN_INPUT, 30000));
		boolean in = idleUntil(() -> MainController.getInstance().isLogin(), 30000);
		check("guest login (login state " + MainController.getInstance().getLoginState() + ", screen " + topViewId() + ")", in);
		// The guest login's result and lobby entry reach the screens after the login state.
		idle(1000);
	}

	/** From the main menu, once the guest is logged in, the account picker's JJ login screen (51). */
	public void openJJLogin() throws InterruptedException {
		guestAtTheMainMenu();
		pickAccount(R.id.login_frame_select_jj);
		check("JJ login screen", waitForView(ViewDefine.IDENTIFIER_JJ_LOGIN, 5000));
	}

	/** Taps a choice of the main menu's account picker (JJ login, guest, register), unfolding it first. */
	public void pickAccount(int choice) throws InterruptedException {
		if (!find(choice).isShown()) {
			click(R.id.login_frame_toggle_account_btn);
		}
		click(choice);
	}

	/** Opens an item of the main menu's bag, then waits for the screen of the id. */
	public void openFromBag(int item, int id) throws InterruptedException {
		click(R.id.login_frame_bag_btn);
		ShadowDialog.getLatestDialog().findViewById(item).performClick();
		check("screen " + id, waitForView(id, 5000));
	}

	/** Logs in by name and password on the JJ login screen, then is back at the main menu. */
	public void logIn(String name, String password) throws InterruptedException {
		openJJLogin();
		logInHere(name, password);
	}

	/** Logs in by name and password on the JJ login screen shown, then is back at the main menu. */
	public void logInHere(String name, String password) throws InterruptedException {
		((EditText) find(R.id.jj_login_username)).setText(name);
		((EditText) find(R.id.jj_login_password)).setText(password);
		click(R.id.jj_login_login_btn);
		check("login", idleUntil(() -> MainController.getInstance().isLogin()
				&& JJServiceInterface.getInstance().askGetUserInfo() != null
				&& name.equals(JJServiceInterface.getInstance().askGetUserInfo().getUsername()), 30000));
		check("main menu", waitForView(ViewDefine.IDENTIFIER_LOGIN_INPUT, 5000));
	}

	/** From the main menu, the lobby's zone (its button) and the detail of its first match item. */
	public Dialog openMatchItem(int zone) throws InterruptedException {
		click(R.id.login_frame_lobby_btn);
		check("lobby", waitForView(ViewDefine.IDENTIFIER_LOBBY, 30000));
		click(zone);
		idle(1000);
		click(R.id.lobby_match_list_gallery_item_1);
		return ShadowDialog.getLatestDialog();
	}

	private static void check(String what, boolean holds) {
		if (!holds) {
			throw new AssertionError(what);
		}
	}

	public boolean waitForView(final int id, long timeoutMs) throws InterruptedException {
		return idleUntil(() -> topViewId() == id, timeoutMs);
	}

	public static int topViewId() {
		ViewController top = MainController.getInstance().getViewStack().getTop();
		return top != null ? top.getIdentifier() : ViewDefine.IDENTIFIER_NONE;
	}

	public View find(int id) {
		return main.get().findViewById(id);
	}

	/** Taps a view the way a finger does (touch time, then the click). */
	public void click(int id) throws InterruptedException {
		View v = find(id);
		if (v == null || !v.isShown()) {
			throw new AssertionError("no view " + main.get().getResources().getResourceEntryName(id) + " shown on screen " + topViewId());
		}
		MainController.getInstance().setActionTime();
		v.performClick();
		idle(200);
	}

	/**
	 * The screen now shown: the view the top controller set as the activity's content (drawing
	 * the decor view or the content frame gives back the first screen they recorded).
	 */
	private View screen() {
		return ((ViewGroup) main.get().findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Writes a PNG of the window to target/screens/NAME.png. */
	public File shot(String name) throws Exception {
		return png(screen(), name);
	}

	/** Writes a PNG of a shown view (a screen, an Activity's window) to target/screens/NAME.png. */
	public static File png(View root, String name) {
		int w = root.getWidth() > 0 ? root.getWidth() : 854;
		int h = root.getHeight() > 0 ? root.getHeight() : 480;
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		draw(root, new Canvas(bmp));
		File dir = new File("target/screens");
		dir.mkdirs();
		File f = new File(dir, name + ".png");
		try (FileOutputStream o = new FileOutputStream(f)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		return f;
	}

	/** A test of the app from its start: a stand-in server of its own, the app started against it. */
	@RunWith(RobolectricTestRunner.class)
	@Config(application = App.class, qualifiers = "w854dp-h480dp-land-mdpi")
	public abstract static class WithServer {
		protected StubGameServer server;
		protected AppRun app;

		@Before
		public void start() throws Exception {
			server = new StubGameServer(0).start();
			app = AppRun.start(server.getPort());
		}

		@After
		public void stop() throws Exception {
			app.stop();
			server.stop();
		}
	}

	/**
	 * The program's application as Robolectric hosts it. Robolectric calls onTerminate when a
	 * test ends, which Android never does on a device; JJApplication's onTerminate would end the
	 * test's process (MainController.finish calls System.exit), so here it does nothing.
	 */
	public static class App extends MahjongApplication {
		@Override
		public void onTerminate() {
		}
	}
}
