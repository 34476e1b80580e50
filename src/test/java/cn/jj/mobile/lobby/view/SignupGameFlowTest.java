package cn.jj.mobile.lobby.view;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.gameserver.StubGameServer;

/** A sign-up from the lobby's match list, from Main against the stand-in server, until the game starts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.App.class, qualifiers = "w854dp-h480dp-land-mdpi")
public class SignupGameFlowTest {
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
	public void aSignUpOnAMatchItemStartsTheGame() throws Exception {
		assertTrue(app.waitForView(1, 30000));
		assertTrue(app.idleUntil(() -> MainController.getInstance().isLogin(), 30000));
		app.click(R.id.login_frame_lobby_btn);
		assertTrue(app.waitForView(3, 30000));
		app.click(R.id.lobby_zone_btn_1);
		app.idle(500);
		app.click(R.id.lobby_match_list_gallery_item_1);
		Dialog detail = ShadowDialog.getLatestDialog();
		assertTrue("match detail", detail != null && detail.isShowing());
		detail.findViewById(R.id.match_item_detail_signup).performClick();
		assertTrue("game screen", app.waitForView(100, 20000));
	}
}
