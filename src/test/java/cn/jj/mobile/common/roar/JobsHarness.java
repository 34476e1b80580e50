package cn.jj.mobile.common.roar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.time.Duration;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.roar.view.RoarActivity;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.lobby.view.AppRun;
import cn.jj.mobile.lobby.view.Main;
import cn.jj.service.JJService;
import cn.jj.service.net.message.ClientCommand;
import cn.jj.service.net.message.JsonReq;
import cn.jj.service.net.message.LoginReq;
import cn.jj.service.net.message.MahjongReq;
import cn.jj.service.net.message.ServiceMessage;
import cn.jj.service.protocol.message.GameMessage;
import cn.jj.service.net.NetManager;
import stub.gameserver.StubGameServer;

/**
 * Starts the stand-in server, the app's service and its launcher, as the roar and rank job tests
 * need them; then lets the main looper and the network run.
 */
public class JobsHarness {
	/** A roar or rank job test: the stand-in, the app and its login started before it, closed after. */
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@RunWith(RobolectricTestRunner.class)
	@Config(application = AppRun.App.class, qualifiers = "w320dp-h480dp-port")
	public abstract static class LoggedIn {
		protected final JobsHarness app = new JobsHarness();

		@Before
		public void start() throws Exception {
			app.start();
		}

		@After
		public void close() {
			app.stop();
		}
	}

	public StubGameServer server;
	public Main main;
	private org.robolectric.android.controller.ActivityController<Main> mainController;

	public Main start() throws Exception {
		server = new StubGameServer(0).start();
		Application app = RuntimeEnvironment.getApplication();
		JJService service = Robolectric.setupService(JJService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, JJService.class),
				service.onBind(new Intent()));
		mainController = Robolectric.buildActivity(Main.class).setup();
		main = mainController.get();
		// the service set the configured server when it started; this run's server listens on
		// another port of this machine: connect again there
		NetManager.getInstance().setServer("localhost", server.getPort());
		MainController.getInstance().disconnectNetwork();
		JJServiceInterface.getInstance().askConnectNetwork();
		idle(1500);
		// logged in as the login screen does it (the stand-in server's account)
		JJServiceInterface.getInstance().askLogin("jjplayer", "123456", 0, null);
		idle(1500);
		return main;
	}

	/** The forum as the lobby opens it (MainController.startRoarActivity: 0 the roars, 7 the news). */
	public RoarActivity openRoar(int state) throws Exception {
		MainController.getInstance().startRoarActivity(state);
		return next(main, RoarActivity.class);
	}

	/** Opens the forum's menu from its title (which has a height to touch) and touches its item k (from 1). */
	public static void forumMenu(RoarActivity roar, int k) throws Exception {
		if (roar.findViewById(R.id.roar_title_content).getHeight() == 0) {
			throw new AssertionError("the forum's title has no height to touch");
		}
		click(roar, R.id.roar_title_content);
		menuItem(k, R.dimen.roar_main_menu_item_height, R.dimen.roar_main_menu_seperatorLine_height);
	}

	/** The last Activity built, to be closed as Android closes it. */
	public org.robolectric.android.controller.ActivityController<?> last;

	/** Builds the Activity the last screen started. */
	public <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		Intent i = shadowOf(from).getNextStartedActivity();
		org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(type, i).setup();
		last = c;
		idle(1500);
		return c.get();
	}

	/** Clicks the view of that id on the screen (it must show), then lets the app and the server answer. */
	public static void click(Activity a, int id) throws Exception {
		android.view.View v = a.findViewById(id);
		if (!v.isShown()) {
			throw new AssertionError(a.getResources().getResourceEntryName(id) + " does not show");
		}
		v.performClick();
		idle(1500);
	}

	/** Clicks the first shown view of that id in the rows of the list. */
	public static void clickInList(Activity a, int listId, int itemId) throws Exception {
		clickInList(a, listId, itemId, 0);
	}

	/** Clicks the shown view of that id in the row n (from 0) of the rows that show one. */
	public static void clickInList(Activity a, int listId, int itemId, int n) throws Exception {
		android.widget.ListView list = (android.widget.ListView) a.findViewById(listId);
		for (int i = 0; i < list.getChildCount(); i++) {
			android.view.View item = list.getChildAt(i).findViewById(itemId);
			if (item != null && item.getVisibility() == android.view.View.VISIBLE && n-- == 0) {
				item.performClick();
				idle(1500);
				return;
			}
		}
		throw new AssertionError("no row shows that view");
	}

	/**
	 * Another player (the stand-in's second account) sends a forum request from his own
	 * connection, as his app would send it; returns once the server has answered him.
	 */
	public void otherPlayer(JSONObject request) throws Exception {
		try (Socket s = login("mahjong", "888888")) {
			send(s, ServiceMessage.newBuilder().setJson(JsonReq.newBuilder().setContent(request.toString())));
			answer(s, GameMessage::hasHttpAck);
		}
	}

	/**
	 * A player (the stand-in's account) wins a hand of tourney 102 from a connection (a device) of his
	 * own, as his app plays it: signs up, asks for his match (its table, then the deal), takes his hand
	 * and wins on it (the server deals him 1-9 of characters, 1-3 of bamboo and two 1 of dots); returns
	 * at the hand's result.
	 */
	public void winsAHand(String name, String password) throws Exception {
		int[] deal = new int[53];
		for (int i = 0; i < deal.length; i++) {
			int k = (i - 13) % 13; // the other seats' tiles
			deal[i] = i < 9 ? i : i < 12 ? 0x10 + i - 9 : i == 12 || i == 52 ? 0x20 : k < 8 ? 0x21 + k : k < 12 ? 0x30 + k - 8 : 0x40;
		}
		server.deal(deal);
		try (Socket s = login(name, password)) {
			send(s, command("Signup", 102));
			int matchId = answer(s, m -> m.getLobbyAck().hasStartClientExAck()).getLobbyAck().getStartClientExAck().getMatchId();
			send(s, command("Match", matchId));
			send(s, command("Match", matchId));
			send(s, ServiceMessage.newBuilder().setMahjong(MahjongReq.newBuilder().setAction("open_door").setMatchId(matchId)));
			send(s, ServiceMessage.newBuilder().setMahjong(MahjongReq.newBuilder().setAction("hu").setMatchId(matchId).setRequestId(1)));
			answer(s, m -> m.getMahjongAckMsg().hasResultAckMsg());
		}
	}

	public static ServiceMessage.Builder command(String name, long arg) {
		return ServiceMessage.newBuilder().setCommand(ClientCommand.newBuilder().setName(name).addArg(arg));
	}

	/** A connection of the player's own, logged in. */
	private Socket login(String name, String password) throws Exception {
		Socket s = new Socket("localhost", server.getPort());
		send(s, ServiceMessage.newBuilder().setLogin(LoginReq.newBuilder().setMode(1).setName(name).setPassword(password)));
		return s;
	}

	/** Reads the server's messages up to the one looked for. */
	public static GameMessage answer(Socket s, java.util.function.Predicate<GameMessage> wanted) throws Exception {
		DataInputStream in = new DataInputStream(s.getInputStream());
		while (true) {
			byte[] body = new byte[in.readInt()];
			in.readFully(body);
			GameMessage m = GameMessage.parseFrom(body);
			if (wanted.test(m)) {
				return m;
			}
		}
	}

	public static void send(Socket s, ServiceMessage.Builder msg) throws Exception {
		DataOutputStream out = new DataOutputStream(s.getOutputStream());
		byte[] body = msg.build().toByteArray();
		out.writeInt(body.length);
		out.write(body);
		out.flush();
	}

	/**
	 * Touches item k (from 1) of the menu (RoarMenuItems) the last dialog shows, its items of those
	 * heights (dimens), then lets the app and the server answer.
	 */
	public static void menuItem(int k, int itemHeightId, int lineHeightId) throws Exception {
		android.view.View menu = ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		int h = MainController.getDimen(itemHeightId);
		int y = MainController.getDimen(R.dimen.roar_main_menu_list_margin_bg_top) + (k - 1) * (h + MainController.getDimen(lineHeightId)) + h / 2;
		menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		idle(1500);
	}

	public static void idle(long ms) throws Exception {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	private static void idleQuietly(long ms) {
		try {
			idle(ms);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	public void stop() {
		// what the app's exit would close: its roar and rank screens, the lobby, the connection
		MainController.getInstance().finishRoarActivity();
		MainController.getInstance().finishRankActivity();
		MainController.getInstance().getViewStack().removeAll();
		mainController.pause().stop().destroy();
		JJServiceInterface.getInstance().askLogout();
		idleQuietly(500);
		NetManager.getInstance().disconnect();
		NetManager.getInstance().setListener(null);
		if (server != null) {
			server.stop();
		}
	}
}
