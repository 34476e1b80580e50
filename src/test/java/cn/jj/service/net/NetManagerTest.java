package cn.jj.service.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.jj.service.msg.lobby.LobbyMessageFactory;
import cn.jj.service.net.http.RoarRequest;
import cn.jj.service.protocol.ErrorCodeUtil;
import cn.jj.service.protocol.http.AckParser;
import cn.jj.service.protocol.http.RoarAck;
import cn.jj.service.protocol.http.RoarAckBase;
import cn.jj.service.protocol.http.RoarItem;
import cn.jj.service.protocol.message.GameMessage;
import cn.jj.service.protocol.message.LoginAck;
import cn.jj.service.protocol.message.StartClientAck;
import cn.jj.service.protocol.message.TourneyData;
import cn.jj.service.protocol.message.TourneyListAck;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stub.gameserver.StubGameServer;

/** The transport and the protocol against the stand-in server: frames out, replies handed to the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetManagerTest {
	private StubGameServer server;
	private final BlockingQueue<GameMessage> replies = new LinkedBlockingQueue<GameMessage>();
	private volatile boolean disconnected;

	@Before
	public void connect() throws Exception {
		server = new StubGameServer(0).start();
		NetManager.getInstance().setServer("localhost", server.getPort());
		NetManager.getInstance().setListener(new NetManager.MessageListener() {
			@Override
			public void onMessage(byte[] body) {
				try {
					replies.add(GameMessage.parseFrom(body));
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			}

			@Override
			public void onDisconnected() {
				disconnected = true;
			}
		});
	}

	@After
	public void close() {
		NetManager.getInstance().disconnect();
		NetManager.getInstance().setListener(null);
		server.stop();
	}

	private GameMessage next() throws InterruptedException {
		GameMessage msg = replies.poll(5, TimeUnit.SECONDS);
		assertNotNull("no reply from the server", msg);
		// each connection is greeted as an anonymous browser first
		return msg.getLobbyAck().hasAnonymousAck() ? next() : msg;
	}

	@Test
	public void loginWithTheRightPasswordGivesTheUserAndAWrongOneIsRefused() throws Exception {
		LobbyMessageFactory.sendLogin("jjplayer", "123456");
		GameMessage good = next();
		LoginAck ack = good.getLobbyAck().getLoginAck();
		assertEquals(0, good.getErrorCode());
		assertEquals("玩家一", ack.getNickname());
		assertTrue(ack.getUserId() > 0);
		assertFalse(ack.getAnonymous());

		LobbyMessageFactory.sendLogin("jjplayer", "wrong");
		GameMessage bad = next();
		assertEquals(ErrorCodeUtil.WRONG_PASSWORD, bad.getErrorCode());
		assertEquals("密码错误", ErrorCodeUtil.getErrorMessage(bad.getErrorCode()));
		assertEquals(0, bad.getLobbyAck().getLoginAck().getUserId());
	}

	@Test
	public void deviceLoginGivesTheSameGuestForTheSameDevice() throws Exception {
		LobbyMessageFactory.sendDeviceLogin("device-1", "");
		LoginAck first = next().getLobbyAck().getLoginAck();
		LobbyMessageFactory.sendDeviceLogin("device-1", "");
		LoginAck again = next().getLobbyAck().getLoginAck();
		assertTrue(first.getAnonymous());
		assertEquals(first.getUserId(), again.getUserId());
	}

	@Test
	public void signupIsRefusedForAnUnknownTourneyCancelledBySignoutAndElseStartsTheGame() throws Exception {
		LobbyMessageFactory.sendLogin("jjplayer", "123456");
		next();
		LobbyMessageFactory.requestTourneyList(1002);
		TourneyListAck list = next().getTourneyAck().getTourneyListAck();
		next(); // the player counts

		LobbyMessageFactory.sendSignup(999, 0, 0, 0, 1002);
		GameMessage refused = next();
		assertEquals(999, refused.getLobbyAck().getTourneySignupExAck().getTourneyId());
		assertEquals("比赛不存在", ErrorCodeUtil.getErrorMessage(refused.getErrorCode()));

		TourneyData first = list.getTourney(0);
		LobbyMessageFactory.sendSignup(first.getTourneyId(), 0, 0, 0, 1002);
		assertEquals(0, next().getErrorCode());
		next(); // the player counts
		LobbyMessageFactory.sendCancelSignup(first.getTourneyId(), 1002);
		GameMessage signedOut = next();
		assertEquals(0, signedOut.getErrorCode());
		assertEquals(first.getTourneyId(), signedOut.getLobbyAck().getTourneyUnsignupAck().getTourneyId());

		TourneyData second = list.getTourney(1);
		LobbyMessageFactory.sendSignup(second.getTourneyId(), 0, 0, 0, 1002);
		assertEquals(0, next().getErrorCode());
		next(); // the player counts
		StartClientAck start = next().getLobbyAck().getStartClientExAck();
		assertEquals(1002, start.getGameId());
		assertEquals(second.getTourneyId(), start.getTourneyId());
		assertEquals(second.getProductId(), start.getProductId());
		assertTrue(start.getMatchId() > 0);
	}

	@Test
	public void tunnelledRoarRequestComesBackAsItsAck() throws Exception {
		RoarRequest req = new RoarRequest();
		req.setModule("roar");
		req.setMethod("getRoar");
		req.setRoarType(1);
		AckParser.putRequest(req.getMsgId(), req);
		NetManager.getInstance().send(LobbyMessageFactory
				.createCommonHttpMsg("json", AckParser.toJson(req), -1, 1002).toByteArray());
		String json = next().getHttpAck().getCommonAck().getResult();

		assertEquals(req.getMsgId(), AckParser.parseMsgId(json));
		RoarAckBase ack = AckParser.parse(json);
		assertTrue(ack instanceof RoarAck);
		assertTrue(ack.isSuccess());
		assertEquals(1, ((RoarAck) ack).getRoarType());
		assertFalse(((RoarAck) ack).getRoarList().isEmpty());
		assertTrue(((RoarAck) ack).getRoarList().get(0) instanceof RoarItem);
	}

	@Test
	public void serverGoneIsReportedToTheListener() throws Exception {
		LobbyMessageFactory.sendLogin("jjplayer", "123456");
		next();
		server.stop();
		long end = System.currentTimeMillis() + 5000;
		while (!disconnected && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(disconnected);
	}
}
