package cn.jj.mobile.games.mahjong.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.data.LobbyTourneyData;
import cn.jj.mobile.common.games.controller.GameViewController;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.mahjong.controller.MahjongViewController;
import cn.jj.mobile.games.mahjong.game.component.OwnTile;
import cn.jj.mobile.games.mahjong.game.view.Play;
import cn.jj.mobile.games.mahjong.service.data.MahjongData;
import cn.jj.mobile.games.mahjong.util.Tile;
import cn.jj.mobile.lobby.view.AppRun;
import cn.jj.mobile.lobby.view.Main;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemClock;

import stub.gameserver.StubGameServer;

/**
 * The way a player reaches a table: Main against the stand-in server, logged in, the lobby's tourney
 * list, the sign-up of tourney 102 (game 1002) and the game's own screens from the start message on.
 */
abstract class GameJobs {
	StubGameServer server;
	AppRun app;
	ActivityController<Main> main;
	MahjongViewController game;
	int lastRequest;

	@Before
	public void startApp() throws Exception {
		server = new StubGameServer(0).start();
		app = AppRun.start(server.getPort());
		main = app.main;
	}

	@After
	public void stopServer() throws Exception {
		app.stop();
		server.stop();
	}

	/** The looper's clock and the wall clock (the table's animations read it) go on together. */
	static void idle(int millis) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		Thread.sleep(millis);
	}

	static void waitFor(String what, BooleanSupplier cond) throws Exception {
		for (int i = 0; i < 600; i++) {
			if (cond.getAsBoolean()) {
				return;
			}
			idle(100);
		}
		assertTrue("no " + what, cond.getAsBoolean());
	}

	/** Logs in, opens the lobby, signs up for tourney 102 (game 1002) and waits for the table. */
	Play signUpAndSit() throws Exception {
		return signUpAndSit(102);
	}

	Play signUpAndSit(int tourney) throws Exception {
		signUp(tourney);
		return sit();
	}

	/** Waits for the table of the game on top and the deal. */
	Play sit() throws Exception {
		// Android's part: the table's surface comes up at the screen's size as soon as the table is
		// shown, before the messages that follow it are handled: the looper runs one task at a time
		// (its clock goes on with no task run while none is due).
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 6000 && (game == null || play() == null); i++) {
			if (looper.isIdle()) {
				ShadowSystemClock.advanceBy(Duration.ofMillis(10));
				Thread.sleep(10);
			} else {
				looper.runOneTask();
			}
			if (MainController.getInstance().getViewStack().getTop() instanceof MahjongViewController) {
				game = (MahjongViewController) MainController.getInstance().getViewStack().getTop();
			}
		}
		assertTrue("no table", game != null && play() != null);
		ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Rect getSurfaceFrame() {
				return new Rect(0, 0, 854, 480);
			}
		};
		for (SurfaceHolder.Callback callback : shadowOf(play()).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		waitFor("deal", () -> data() != null && data().getTiles().size() >= 13);
		return play();
	}

	/** A finger on the table: down and up at one point, as Android hands them to the view. */
	void tap(int x, int y) throws Exception {
		long now = SystemClock.uptimeMillis();
		play().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		play().dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
		idle(100);
	}

	/** Touches one of the player's tiles where the table shows it. */
	void tapTile(Tile tile) throws Exception {
		Rect r = tileRect(t -> t.getId() == tile.getId(), "tile " + tile);
		tap(r.centerX(), r.centerY());
	}

	/** Where the table shows the player's first tile that matches, once it shows one. */
	Rect tileRect(Predicate<OwnTile> which, String what) throws Exception {
		Object view = ReflectionHelpers.getField(play(), "m_OwnTileView");
		int w = ReflectionHelpers.getField(view, "m_nTileWidth");
		int h = ReflectionHelpers.getField(view, "m_nTileHeight");
		OwnTile[] shown = new OwnTile[1];
		waitFor(what + " shown", () -> {
			for (Object o : (List<?>) ReflectionHelpers.getField(view, "m_Tiles")) {
				if (which.test((OwnTile) o)) {
					shown[0] = (OwnTile) o;
					return true;
				}
			}
			return false;
		});
		return new Rect(shown[0].getTileX(), shown[0].getTileY(), shown[0].getTileX() + w, shown[0].getTileY() + h);
	}

	/** Touches an action button of the table (btn_chi, btn_peng, btn_gang, btn_call, hu_btn, btn_cancel...). */
	void tapButton(String layer, String name) throws Exception {
		waitFor(name + " shown", () -> play().m_Container.getChild(layer) != null
				&& play().m_Container.getChild(layer).getChild(name) != null
				&& play().m_Container.getChild(layer).getChild(name).isVisible());
		Rect r = play().m_Container.getChild(layer).getChild(name).getBound();
		tap(r.centerX(), r.centerY());
	}

	/**
	 * Waits for the server's next request to the player (bits: 23 a discard to claim, 124 a draw),
	 * and for the player's tiles to take touches (their deal and sort animations ended).
	 */
	void waitForTurn(int requestType) throws Exception {
		int last = lastRequest;
		waitFor("request " + requestType, () -> data().getRequestId() != last
				&& data().getRequestSeat() == data().getSelfSeat() && data().getRequestType() == requestType
				&& (int) ReflectionHelpers.getField(ReflectionHelpers.getField(play(), "m_OwnTileView"), "m_nState") >= 4);
		lastRequest = data().getRequestId();
		idle(300);
	}

	/** Writes the table as drawn to target/screens/NAME.png. */
	void shot(String name) throws Exception {
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream o = new FileOutputStream(new File(dir, name + ".png"))) {
			play().tmpBitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}

	Play play() {
		try {
			Field f = GameViewController.class.getDeclaredField("m_PlayView");
			f.setAccessible(true);
			return (Play) f.get(game);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	MahjongData data() {
		return game.getMahjongData();
	}

	/** Logs in, opens the lobby and signs up for the tourney: the game's screen comes up. */
	void signUp(int tourneyId) throws Exception {
		MainController mc = MainController.getInstance();
		JJServiceInterface service = JJServiceInterface.getInstance();
		// The main menu may log in a guest first.
		waitFor("login screen", () -> find(R.id.login_frame_lobby_btn) != null && service.askGetLoginState() != 1);
		service.askLogin("jjplayer", "123456", 0, null);
		waitFor("login", () -> service.askGetLoginState() == 2
				&& "玩家一".equals(service.askGetUserInfo().getNickname()));
		mc.checkUpdateTourneyList(service.askGetJJTime());
		find(R.id.login_frame_lobby_btn).performClick();
		waitFor("tourney list", () -> LobbyTourneyData.getInstance().getProductInfoByTourneyId(tourneyId) != null);
		service.askSignupMatch(tourneyId, 0, 0, false);
		waitFor("game", () -> mc.getViewStack().getTop() instanceof MahjongViewController);
		game = (MahjongViewController) mc.getViewStack().getTop();
	}

	View find(int id) {
		return main.get().findViewById(id);
	}

	String text(int id) {
		return ((TextView) find(id)).getText().toString();
	}

	/** Writes a PNG of the screen shown (a wait screen, not the table) to target/screens/NAME.png. */
	void shotScreen(String name) throws Exception {
		View root = ((ViewGroup) main.get().findViewById(android.R.id.content)).getChildAt(0);
		waitFor("layout", () -> root.getWidth() > 0);
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream o = new FileOutputStream(new File(dir, name + ".png"))) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}
}
