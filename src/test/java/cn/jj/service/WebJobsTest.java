package cn.jj.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Gallery;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.data.TopicData;
import cn.jj.mobile.common.def.ViewDefine;
import cn.jj.mobile.common.roar.JobsHarness;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.mahjong.controller.MahjongViewController;
import cn.jj.mobile.lobby.view.AppRun;
import cn.jj.mobile.lobby.view.Main;
import cn.jj.mobile.lobby.view.MainFlowTest;
import cn.jj.service.data.match.MatchDataContainer;
import cn.jj.service.net.message.LoginReq;
import cn.jj.service.net.message.ServiceMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.Socket;
import java.util.Arrays;

import stub.gameserver.StubGameServer;

/**
 * The jobs that use the server's web side and its JSON tunnel, from Main against the stand-in
 * server, whose address the app's server setting gives.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebJobsTest extends AppRun.WithServer {
	/** The stand-in alone: each test starts the app its own way. */
	@Before
	@Override
	public void start() throws Exception {
		server = new StubGameServer(0).start();
	}

	/**
	 * Another app starts the lobby (TYPE Lobby): once the service is bound, the switch screen
	 * fetches the game's global config from the web address of the server setting, and goes on
	 * to the lobby.
	 */
	@Test
	public void aLobbyStartFetchesTheGlobalConfig() throws Exception {
		app = AppRun.start(server.getPort(), new Intent(RuntimeEnvironment.getApplication(), Main.class).putExtra("TYPE", "Lobby"));
		assertTrue("switch screen", app.waitForView(ViewDefine.IDENTIFIER_SWITCH_LOBBY, 10000));
		assertTrue("fast matches", app.idleUntil(() -> Arrays.equals(new int[] { 1003, 1002 },
				JJServiceInterface.getInstance().askGetGlobalConfigFastMatchList(1002)), 10000));
		assertTrue("lobby", app.waitForView(ViewDefine.IDENTIFIER_LOBBY, 30000));
	}

	/**
	 * Another app starts a guest's game (TYPE ANONYM): after the switch screen the player logs in
	 * as a guest and is signed up for the match the global config names for anonymous players.
	 */
	@Test
	public void anAnonymousStartSignsAGuestUpForTheAnonymousMatch() throws Exception {
		app = AppRun.start(server.getPort(), new Intent(RuntimeEnvironment.getApplication(), Main.class).putExtra("TYPE", "ANONYM"));
		assertTrue("switch screen", app.waitForView(ViewDefine.IDENTIFIER_SWITCH_LOBBY, 10000));
		app.shot("201_switch");
		assertTrue("sign-up wait", app.waitForView(ViewDefine.IDENTIFIER_GAME, 30000));
		assertTrue(JJServiceInterface.getInstance().askGetUserInfo().isAnonymouse());
		assertNotNull(MatchDataContainer.getInstance().getSignupdedMatch(103));
		app.idle(2000);
		assertEquals("the sign-up told, no second refused", 1, ShadowToast.shownToastCount());
	}

	/**
	 * Another app signed the player up and hands the start of his match over (TYPE Game, MSG its
	 * StartClientExAck): after the switch screen, once the tourney is known, the game comes and
	 * enters the match with its ticket; the hand is dealt.
	 */
	@Test
	public void aGameStartEntersTheMatchHandedOver() throws Exception {
		byte[] msg;
		try (Socket hall = new Socket("localhost", server.getPort())) {
			JobsHarness.send(hall, ServiceMessage.newBuilder().setLogin(LoginReq.newBuilder().setMode(2).setDeviceId("hall")));
			JobsHarness.send(hall, JobsHarness.command("Signup", 102));
			msg = JobsHarness.answer(hall, m -> m.getLobbyAck().hasStartClientExAck()).toByteArray();
		}
		app = AppRun.start(server.getPort(), new Intent(RuntimeEnvironment.getApplication(), Main.class).putExtra("TYPE", "Game").putExtra("MSG", msg));
		assertTrue("switch screen", app.waitForView(ViewDefine.IDENTIFIER_SWITCH_LOBBY, 10000));
		assertTrue("game", app.waitForView(ViewDefine.IDENTIFIER_GAME, 30000));
		assertTrue("deal", app.idleUntil(() -> ((MahjongViewController) MainController.getInstance().getViewStack().getTop())
				.getMahjongData().getTiles().size() >= 13, 30000));
	}

	/**
	 * The topics come after the login, their pictures from the image host; the lobby's topic
	 * button shows them, and a topic's sign-up signs the player up for its match.
	 */
	@Test
	public void theTopicScreenShowsTheServersTopics() throws Exception {
		app = AppRun.start(server.getPort());
		app.guestAtTheMainMenu();
		File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "topic/1.png");
		assertTrue("topics", app.idleUntil(() -> TopicData.getInstance().getItems().size() == 2 && picture.length() > 0, 30000));
		app.click(R.id.login_frame_lobby_btn);
		assertTrue("lobby", app.waitForView(ViewDefine.IDENTIFIER_LOBBY, 30000));
		app.click(R.id.lobby_topic_btn);
		assertTrue("topic screen", app.waitForView(ViewDefine.IDENTIFIER_TOPIC, 5000));
		Gallery topics = (Gallery) app.find(R.id.topic_gallery);
		assertEquals(2, topics.getCount());
		assertTrue(topics.getChildAt(0).findViewById(R.id.topic_item_view_main).getBackground() instanceof BitmapDrawable);
		app.shot("44_topic");
		// The first topic's match: its sign-up.
		app.click(R.id.topic_btn_signup);
		assertTrue("sign-up wait", app.waitForView(ViewDefine.IDENTIFIER_GAME, 20000));
		assertNotNull(MatchDataContainer.getInstance().getSignupdedMatch(103));
	}

	/**
	 * The update check at the start asks the server's update address: it offers a newer version
	 * that must be had; the player takes it, the app downloads it from the server, hands it to the
	 * installer and exits.
	 */
	@Test
	@Config(application = MainFlowTest.ExitingApp.class)
	public void theStartUpdatesToTheServersNewerVersion() throws Exception {
		server.offerUpdate(2, "新版本：牌桌更快", true, new byte[20000]);
		app = AppRun.start(server.getPort());
		assertTrue("update prompt", app.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_dialog_btn_1) != null, 30000));
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("新版本：牌桌更快", ((TextView) prompt.findViewById(R.id.common_alert_dialog_content)).getText().toString());
		prompt.findViewById(R.id.common_alert_dialog_btn_1).performClick();
		assertTrue("installer", app.idleUntil(() -> shadowOf(app.main.get()).peekNextStartedActivity() != null, 30000));
		Intent install = shadowOf(app.main.get()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(20000, new File(install.getData().getPath()).length());
	}
}
