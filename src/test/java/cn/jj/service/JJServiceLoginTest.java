package cn.jj.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.jj.service.data.lobby.UserData;
import cn.jj.service.events.EventUtil;
import cn.jj.service.events.JJEvent;
import cn.jj.service.events.JJRemoteEvent;
import cn.jj.service.events.lobby.EnterLobbyEvent;
import cn.jj.service.events.lobby.LoginResultEvent;
import cn.jj.service.events.net.NetStatusEvent;
import cn.jj.service.events.pb.PBMsgEvent;
import cn.jj.service.ipc.EventCallback;
import cn.jj.service.ipc.ServiceBinder;
import cn.jj.service.net.NetManager;
import cn.jj.service.protocol.message.GameMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stub.gameserver.StubGameServer;

/** Login, the tourney list, sign-up and sign-out through JJService's binder against the stand-in server, as the app's client does them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JJServiceLoginTest {
	private StubGameServer server;
	private ServiceBinder binder;
	private final BlockingQueue<JJEvent> events = new LinkedBlockingQueue<JJEvent>();

	@Before
	public void bind() throws Exception {
		server = new StubGameServer(0).start();
		JJService service = Robolectric.setupService(JJService.class);
		binder = (ServiceBinder) service.onBind(new Intent());
		// the key the app registers under in a normal start (JJUtil.getGameID())
		binder.registerCallback(4, "cn.jj.mahjong", new EventCallback.Stub() {
			public void onEvent(JJRemoteEvent event) {
				JJEvent e = EventUtil.parseJJRemoteEvent(event);
				if (e != null) {
					events.add(e);
				}
			}
		});
		// The service took its server from config/server_config.xml; the test's server listens elsewhere.
		NetManager.getInstance().setServer("localhost", server.getPort());
	}

	@After
	public void unbind() {
		JJService.running.set(false);
		NetManager.getInstance().disconnect();
		NetManager.getInstance().setListener(null);
		server.stop();
	}

	private <T extends JJEvent> T next(Class<T> type) throws InterruptedException {
		while (true) {
			JJEvent e = events.poll(5, TimeUnit.SECONDS);
			assertNotNull("no " + type.getSimpleName(), e);
			if (type.isInstance(e)) {
				return type.cast(e);
			}
		}
	}

	private GameMessage nextReply() throws Exception {
		return GameMessage.parseFrom(next(PBMsgEvent.class).getBody());
	}

	@Test
	public void loginByPasswordAndAsGuest() throws Exception {
		// the login screens send the login once the connection is reported up
		binder.connectNetwork();
		assertTrue(next(NetStatusEvent.class).isConnected());

		binder.login("jjplayer", "654321", 0, null);
		LoginResultEvent refused = next(LoginResultEvent.class);
		assertFalse(refused.isSuccess());
		assertEquals("密码错误", refused.getAttachMsg());
		assertEquals(0, binder.getLoginState());

		binder.login("jjplayer", "123456", 0, null);
		LoginResultEvent ok = next(LoginResultEvent.class);
		assertTrue(ok.isSuccess());
		next(EnterLobbyEvent.class);
		assertEquals("玩家一", binder.getUserInfo().getNickname());
		assertFalse(UserData.getInstance().getUserInfo().isAnonymouse());
		assertEquals(2, binder.getLoginState());

		// other replies reach the client raw, for MsgController: here the tourney list
		binder.updateAllTourneyInfo(1002);
		GameMessage tourneys = nextReply();
		while (!tourneys.hasTourneyAck()) {
			tourneys = nextReply();
		}
		assertEquals(6, tourneys.getTourneyAck().getTourneyListAck().getTourneyCount());

		// sign-up (confirmed: no time-conflict question) and sign-out go out through the service
		assertTrue(binder.signupMatch(1002, 103, 0, 0, 0, 0, true));
		GameMessage signup = nextReply();
		while (!signup.getLobbyAck().hasTourneySignupExAck()) {
			signup = nextReply();
		}
		assertEquals(0, signup.getErrorCode());
		binder.signoutMatch(103, 0);
		GameMessage signout = nextReply();
		while (!signout.getLobbyAck().hasTourneyUnsignupAck()) {
			signout = nextReply();
		}
		assertEquals(0, signout.getErrorCode());

		binder.login(null, null, 2, "key");
		assertTrue(next(LoginResultEvent.class).isSuccess());
		next(EnterLobbyEvent.class);
		assertTrue(binder.getUserInfo().isAnonymouse());
	}
}
