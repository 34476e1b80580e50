package cn.jj.mobile.games.mahjong.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.lobby.controller.LobbyViewController;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.mahjong.controller.MahjongViewController;
import cn.jj.mobile.games.mahjong.game.component.AddHP;
import cn.jj.mobile.games.view.MatchDescription;
import cn.jj.mobile.lobby.view.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The game's wait screens, each reached from the lobby's sign-up against the stand-in server: the
 * sign-up wait, the island's rest and its award, the round wait.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.App.class, qualifiers = "w854dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WaitScreensTest extends GameJobs {
	/** Tourney 103 has no players yet: the sign-up waits, and the player signs out. */
	@Test
	public void signUpWaitSignsOut() throws Exception {
		signUp(103);
		waitFor("sign-up wait", () -> find(R.id.lord_signup_wait_btn_unsignup) != null);
		shotScreen("game_signup_wait");
		find(R.id.lord_signup_wait_btn_unsignup).performClick();
		waitFor("lobby", () -> MainController.getInstance().getViewStack().getTop() instanceof LobbyViewController);
		assertTrue(JJServiceInterface.getInstance().askGetSignupedMatch().isEmpty());
	}

	/** The island (tourney 105): the player rests, buys life with coin, gets the island's award and leaves. */
	@Test
	public void islandRestBuysLifeAwardsAndLeaves() throws Exception {
		signUp(105);
		waitFor("island", () -> find(R.id.island_wait_addhp) != null && "3000".equals(text(R.id.island_wait_life)));
		shotScreen("game_island_wait");
		find(R.id.island_wait_addhp).performClick();
		AddHP bottles = (AddHP) find(R.id.island_wait_hp);
		assertEquals(View.VISIBLE, bottles.getVisibility());
		bottles.getChildAt(0).performClick(); // 100 coin for 1000 life
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("life bought", () -> "4000".equals(text(R.id.island_wait_life)));
		waitFor("award", () -> find(R.id.island_wait_diploma).getVisibility() == View.VISIBLE);
		assertTrue(text(R.id.diploma_description).contains("四人麻将岛屿赛"));
		shotScreen("game_island_award");
		// The island's rules: the match description, closed by its confirm button.
		find(R.id.island_wait_match_des_btn).performClick();
		Dialog rules = ShadowDialog.getLatestDialog();
		assertTrue(rules.isShowing());
		MatchDescription description = (MatchDescription) ((ViewGroup) rules.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("四人麻将岛屿赛", ((TextView) description.getChildAt(0)).getText().toString());
		description.getChildAt(description.getChildCount() - 1).performClick();
		assertFalse(rules.isShowing());
		find(R.id.island_wait_leave).performClick();
		Dialog leave = ShadowDialog.getLatestDialog();
		assertTrue(leave.isShowing());
		leave.findViewById(R.id.common_alert_dialog_btn_1).performClick();
		waitFor("lobby", () -> MainController.getInstance().getViewStack().getTop() instanceof LobbyViewController);
	}

	/** The round wait: the island's player ends his rest (continue) and waits for a table. */
	@Test
	public void islandContinueWaitsForTable() throws Exception {
		signUp(105);
		waitFor("island", () -> find(R.id.island_wait_continue) != null);
		find(R.id.island_wait_continue).performClick();
		waitFor("round wait", () -> find(R.id.island_wait_continue) == null && find(R.id.round_wait_btn_shuoshuo) != null);
		shotScreen("game_round_wait");
	}

	/**
	 * The network breaks at the table: the player leaves the table for the main menu and logs in
	 * again; the table comes back from its history, the player's turn still his.
	 */
	@Test
	public void aBrokenConnectionComesBackToTheTable() throws Exception {
		signUpAndSit();
		waitFor("turn", () -> data().getRequestSeat() == data().getSelfSeat());
		server.breakConnections();
		JJServiceInterface service = JJServiceInterface.getInstance();
		waitFor("break", () -> service.askGetLoginState() != 2);
		main.get().onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_dialog_btn_1).performClick();
		waitFor("lobby", () -> MainController.getInstance().getViewStack().getTop() instanceof LobbyViewController);
		main.get().onBackPressed();
		waitFor("login screen", () -> find(R.id.login_frame_lobby_btn) != null && service.askGetLoginState() != 1);
		MahjongViewController before = game;
		game = null;
		service.askLogin("jjplayer", "123456", 0, null);
		sit();
		assertTrue(game != before);
		waitFor("turn again", () -> data().getTiles().size() == 13 && data().getRequestSeat() == data().getSelfSeat());
		waitFor("table drawn", () -> play().tmpBitmap != null);
		shot("game_history_back");
	}
}
