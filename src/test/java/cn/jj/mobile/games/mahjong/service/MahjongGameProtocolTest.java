package cn.jj.mobile.games.mahjong.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.mahjong.service.data.MahjongData;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.JJService;
import cn.jj.service.data.game.GameDataContainter;
import cn.jj.service.events.EventUtil;
import cn.jj.service.events.JJEvent;
import cn.jj.service.events.JJRemoteEvent;
import cn.jj.service.events.lobby.EnterLobbyEvent;
import cn.jj.service.events.net.NetStatusEvent;
import cn.jj.service.events.pb.PBMsgEvent;
import cn.jj.service.ipc.EventCallback;
import cn.jj.service.ipc.ServiceBinder;
import cn.jj.service.msg.lobby.LobbyMessageFactory;
import cn.jj.service.net.NetManager;
import cn.jj.service.protocol.message.GameMessage;
import cn.jj.service.protocol.request.mahjong.MahjongRequest;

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

/**
 * A game start and the deal of a four-player hand, from the stand-in server through the service
 * and the GB game controller into MahjongData.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MahjongGameProtocolTest {
	private StubGameServer server;
	private ServiceBinder binder;
	private final MahjongGBController controller = new MahjongGBController();
	private final BlockingQueue<JJEvent> events = new LinkedBlockingQueue<JJEvent>();

	@Before
	public void bind() throws Exception {
		JJUtil.setGameID(1002);
		server = new StubGameServer(0).start();
		JJService service = Robolectric.setupService(JJService.class);
		binder = (ServiceBinder) service.onBind(new Intent());
		JJServiceInterface.getInstance().setServiceBinder(binder);
		binder.registerCallback(1002, "cn.jj.mahjong", new EventCallback.Stub() {
			public void onEvent(JJRemoteEvent event) {
				JJEvent e = EventUtil.parseJJRemoteEvent(event);
				if (e != null) {
					events.add(e);
				}
			}
		});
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

	/** The server's messages as the client hands them on, until the one asked for has been handled. */
	private GameMessage handleUntil(String part) throws Exception {
		while (true) {
			GameMessage gm = GameMessage.parseFrom(next(PBMsgEvent.class).getBody());
			if (gm.hasTourneyAck() || (gm.hasLobbyAck() && !gm.getLobbyAck().hasStartClientExAck())) {
				continue; // the lobby's part, for the lobby's screens
			}
			controller.handleMessage(gm); // as MsgController hands a game's messages on

			shadowOf(Looper.getMainLooper()).idle();
			if (gm.toString().contains(part)) {
				return gm;
			}
		}
	}

	@Test
	public void startedGameDealsTheHandIntoMahjongData() throws Exception {
		binder.connectNetwork();
		next(NetStatusEvent.class);
		binder.login("jjplayer", "123456", 0, null);
		next(EnterLobbyEvent.class);

		LobbyMessageFactory.sendSignup(101, 0, binder.getUserInfo().getUserID(), 0, 1002);
		int matchId = handleUntil("start_client_ex_ack").getLobbyAck().getStartClientExAck().getMatchId();
		handleUntil("action_ack_msg"); // the player's first turn

		MahjongData md = (MahjongData) GameDataContainter.getGameData(matchId);
		assertNotNull(md);
		assertEquals(0, md.getSelfSeat());
		assertEquals(0, md.getBanker());
		assertEquals(4, md.getPlayerCount());
		assertEquals(13, md.getTiles().size()); // the banker's fourteenth is the drawn tile
		assertNotNull(md.getDrawTile());
		assertEquals(136 - 4 * 13 - 1 - 1, md.getRemainTileCount()); // the deal, then the turned hun

		// the player discards the drawn tile, as the table's discard button does
		int tile = md.getDrawTile().getId();
		MahjongRequest.discardFourPlayer(matchId, md.getSelfSeat(), md.getRequestId(), tile, false);
		handleUntil("discard_tile_ack_msg");
		assertNull(md.getDrawTile());
		assertEquals(13, md.getTiles().size());
	}
}
