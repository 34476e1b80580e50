/*
 * Points the NetManager singleton at a StubGameServer on a free port and registers a listener. The
 * listener parses each received body into a GameMessage queue and sets a flag when the connection
 * drops. The test sends a login through LobbyMessageFactory, waits for a reply, then stops the
 * server and polls for the disconnect callback. The @After step disconnects, clears the listener
 * and stops the server, so the singleton carries nothing into the next test.
 */
package cn.jj.service.net;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.jj.service.msg.lobby.LobbyMessageFactory;
import cn.jj.service.protocol.message.GameMessage;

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

/** The transport against the stand-in server: a frame out, its reply handed to the listener, the server gone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetManagerTest {
	private StubGameServer server;
	/**
	 * Filled by the listener and drained by next, which blocks on it with a timeout.
	 */
	private final BlockingQueue<GameMessage> replies = new LinkedBlockingQueue<GameMessage>();
	/**
	 * volatile, because the listener sets it while the test thread polls it.
	 */
	private volatile boolean disconnected;

	@Before
	public void connect() throws Exception {
		// Port 0 lets the server take any free port, which is then handed to NetManager.
		server = new StubGameServer(0).start();
		NetManager.getInstance().setServer("localhost", server.getPort());
		NetManager.getInstance().setListener(new NetManager.MessageListener() {
			@Override
			public void onMessage(byte[] body) {
				try {
					replies.add(GameMessage.parseFrom(body));
				} catch (Exception e) {
					// A body that does not parse as a GameMessage is raised as an AssertionError
					// on the listener's thread.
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
		// Waits up to five seconds; a null result fails with the message below.
		GameMessage msg = replies.poll(5, TimeUnit.SECONDS);
		assertNotNull("no reply from the server", msg);
		// each connection is greeted as an anonymous browser first
		return msg.getLobbyAck().hasAnonymousAck() ? next() : msg;
	}

	@Test
	public void serverGoneIsReportedToTheListener() throws Exception {
		LobbyMessageFactory.sendLogin("jjplayer", "123456");
		next();
		server.stop();
		// Polls every 20 ms for up to five seconds for onDisconnected to set the flag.
		long end = System.currentTimeMillis() + 5000;
		while (!disconnected && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(disconnected);
	}
}
