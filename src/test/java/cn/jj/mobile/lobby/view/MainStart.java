package cn.jj.mobile.lobby.view;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.def.ViewDefine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stub.gameserver.StubGameServer;

/**
 * The start command (README "Start"): the stand-in game server on localhost and the app under
 * Robolectric, walked welcome, main menu (with the guest login), lobby, match list, sign-up and
 * the game's wait screen; a PNG of each screen goes to target/screens/. Not a test of its own:
 * run it with mvn -B test -Dtest=MainStart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.App.class, qualifiers = "w854dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainStart {

	@Test
	public void start() throws Exception {
		StubGameServer server = new StubGameServer(0).start();
		try {
			AppRun app = AppRun.start(server.getPort());
			step(app, ViewDefine.IDENTIFIER_WELCOME, "0_welcome", 5000);
			step(app, ViewDefine.IDENTIFIER_LOGIN_INPUT, "1_main_menu", 30000);
			if (!app.idleUntil(() -> MainController.getInstance().isLogin(), 30000)) {
				throw new AssertionError("the guest login did not end");
			}
			app.idle(1000);
			System.out.println("screen 1, logged in: " + app.shot("1_main_menu_logged_in"));
			app.click(R.id.login_frame_lobby_btn);
			step(app, ViewDefine.IDENTIFIER_LOBBY, "3_lobby", 30000);
			app.click(R.id.lobby_zone_btn_1);
			app.idle(1000);
			app.shot("3_lobby_match_list");
			app.click(R.id.lobby_match_list_gallery_item_1);
			ShadowDialog.getLatestDialog().findViewById(R.id.match_item_detail_signup).performClick();
			step(app, ViewDefine.IDENTIFIER_GAME, "100_game_wait", 20000);
			app.stop();
		} finally {
			server.stop();
		}
	}

	private static void step(AppRun app, int viewId, String name, long timeoutMs) throws Exception {
		if (!app.waitForView(viewId, timeoutMs)) {
			app.shot(name + "_not_reached");
			throw new AssertionError("screen " + viewId + " not reached, top is " + AppRun.topViewId());
		}
		app.idle(500);
		System.out.println("screen " + viewId + ": " + app.shot(name));
	}
}
