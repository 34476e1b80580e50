package cn.jj.mobile.lobby.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.gameserver.StubGameServer;

/** The start from Main against the stand-in server: welcome, then the main menu. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.App.class, qualifiers = "w854dp-h480dp-land-mdpi")
public class MainFlowTest {
	private StubGameServer server;
	private AppRun app;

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

	@Test
	public void theWelcomeScreenLeadsToTheMainMenu() throws Exception {
		assertEquals(0, AppRun.topViewId());
		assertTrue("main menu", app.waitForView(1, 30000));
	}
}
