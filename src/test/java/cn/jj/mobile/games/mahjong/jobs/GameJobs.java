package cn.jj.mobile.games.mahjong.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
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
import cn.jj.mobile.common.lobby.controller.LobbyViewController;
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
import org.robolectric.shadows.ShadowDialog;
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
	/** Request bits of the server's asks to the player: after a draw, on another seat's discard, a discard. */
	static final int DRAW = 124;
	static final int CLAIM = 23;
	static final int DISCARD = 40;

	/** The player (banker) holds a winning hand: 1-9 of characters, 1-3 of bamboo, a pair of 1 of dots. */
	static final int[] WIN = { 0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x10, 0x11, 0x12, 0x20,
			0x21, 0x22, 0x23, 0x24, 0x25, 0x26, 0x27, 0x28, 0x30, 0x31, 0x32, 0x33, 0x40,
			0x21, 0x22, 0x23, 0x24, 0x25, 0x26, 0x27, 0x28, 0x30, 0x31, 0x32, 0x33, 0x40,
			0x13, 0x14, 0x15, 0x16, 0x17, 0x18, 0x30, 0x31, 0x32, 0x33, 0x40, 0x41, 0x42,
			0x20 };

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

	/** Logs in, opens the lobby, signs up for the tourney (102: game 1002) and waits for the table. */
	Play signUpAndSit(int tourney) throws Exception {
		signUp(tourney);
		return sit();
	}

	/** Deals the wall's first tiles (kinds), signs up for the tourney, sits and waits for the player's first turn. */
	void firstTurn(int tourney, int... deal) throws Exception {
		server.deal(deal);
		signUpAndSit(tourney);
		waitForTurn(DRAW);
	}

	/** The promotion match (106): the player wins his hand at once and waits for the other tables. */
	void winIntoThePromotionWait() throws Exception {
		firstTurn(106, WIN);
		tapButton("OperateLayer", "hu_btn");
		waitFor("promotion wait", () -> find(R.id.promotion_wait_btn_ranking) != null);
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

	void tap(Rect r) throws Exception {
		tap(r.centerX(), r.centerY());
	}

	/** Touches one of the player's tiles where the table shows it. */
	void tapTile(Tile tile) throws Exception {
		tap(tileRect(t -> t.getId() == tile.getId(), "tile " + tile));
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
		tap(play().m_Container.getChild(layer).getChild(name).getBound());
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

	/** Waits for the hand's result (the result layer's VIEW), lets it come up and writes its PNG. */
	void waitForResult(String view, String shot) throws Exception {
		waitFor("result", () -> play().m_Container.getChild("ResultLayer").getChild(view) != null);
		idle(1000);
		shot(shot);
	}

	/** Writes the table as drawn to target/screens/NAME.png. */
	void shot(String name) throws Exception {
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream o = new FileOutputStream(new File(dir, name + ".png"))) {
			play().tmpBitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}

	/** The player's tile of the kind (colour << 4 | value), once he holds one. */
	Tile tile(int kind) throws Exception {
		waitFor("tile " + Integer.toHexString(kind), () -> held(kind) != null);
		return held(kind);
	}

	private Tile held(int kind) {
		for (Object o : data().getTiles()) {
			if (kind((Tile) o) == kind) {
				return (Tile) o;
			}
		}
		Tile drawn = data().getDrawTile();
		return drawn != null && kind(drawn) == kind ? drawn : null;
	}

	static int kind(Tile t) {
		return t.getId() >> 4;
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
		logIn();
		waitFor("login", () -> service.askGetLoginState() == 2
				&& "玩家一".equals(service.askGetUserInfo().getNickname()));
		mc.checkUpdateTourneyList(service.askGetJJTime());
		find(R.id.login_frame_lobby_btn).performClick();
		waitFor("tourney list", () -> LobbyTourneyData.getInstance().getProductInfoByTourneyId(tourneyId) != null);
		service.askSignupMatch(tourneyId, 0, 0, false);
		waitFor("game", () -> mc.getViewStack().getTop() instanceof MahjongViewController);
		game = (MahjongViewController) mc.getViewStack().getTop();
	}

	/** At the main menu (which may log in a guest first), the player logs in. */
	void logIn() throws Exception {
		JJServiceInterface service = JJServiceInterface.getInstance();
		waitFor("login screen", () -> find(R.id.login_frame_lobby_btn) != null && service.askGetLoginState() != 1);
		service.askLogin("jjplayer", "123456", 0, null);
	}

	/** The player presses back in the game and confirms the exit: the lobby comes. */
	void leaveForLobby() throws Exception {
		main.get().onBackPressed();
		dialogShown("exit").findViewById(R.id.common_alert_dialog_btn_1).performClick();
		waitForLobby();
	}

	void waitForLobby() throws Exception {
		waitFor("lobby", () -> MainController.getInstance().getViewStack().getTop() instanceof LobbyViewController);
	}

	/** The dialog last put up, once it shows. */
	Dialog dialogShown(String what) throws Exception {
		waitFor(what, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	View find(int id) {
		return main.get().findViewById(id);
	}

	String text(int id) {
		return ((TextView) find(id)).getText().toString();
	}

	/** Writes a PNG of the screen shown (a wait screen, not the table) to target/screens/NAME.png. */
	void shotScreen(String name) throws Exception {
		waitFor("layout", () -> ((ViewGroup) find(android.R.id.content)).getChildAt(0).getWidth() > 0);
		app.shot(name);
	}
}
