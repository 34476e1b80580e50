package cn.jj.mobile.lobby.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.def.ViewDefine;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The exit from the main menu, from Main against the stand-in server (the welcome: LoginLobbyFlowTest). */
public class MainFlowTest extends AppRun.WithServer {

	/**
	 * The app, whose exit stops before its last step: JJApplication.onExit ends in
	 * MainController.finish, which ends the process (System.exit), here the test's.
	 */
	public static class ExitingApp extends AppRun.App {
		boolean exited;

		@Override
		public void onExit() {
			exited = true;
		}
	}

	@Test
	@Config(application = ExitingApp.class)
	public void backAtTheMainMenuAsksAndExits() throws Exception {
		assertTrue("main menu", app.waitForView(ViewDefine.IDENTIFIER_LOGIN_INPUT, 30000));
		// A new guest is offered to register; the guest plays on.
		assertTrue("register prompt", app.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.register_try_game_try_btn) != null, 30000));
		ShadowDialog.getLatestDialog().findViewById(R.id.register_try_game_try_btn).performClick();
		app.idle(200);
		app.main.get().onBackPressed();
		app.idle(200);
		// A guest is asked to register before leaving; the dialog's first button exits.
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		TextView exit = (TextView) ask.findViewById(R.id.common_alert_dialog_btn_1);
		assertEquals("退出", exit.getText().toString());
		exit.performClick();
		app.idle(200);
		assertTrue(app.main.get().isFinishing());
		assertTrue(((ExitingApp) RuntimeEnvironment.getApplication()).exited);
	}
}
