package cn.jj.mobile.games.mahjong.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.lobby.view.GameView;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.mahjong.controller.MahjongViewController;
import cn.jj.mobile.games.mahjong.game.component.AddHP;
import cn.jj.mobile.games.mahjong.game.view.HistoryWait;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.mobile.games.view.MatchDescription;
import cn.jj.mobile.lobby.view.AppRun;
import cn.jj.service.events.match.TipMessageEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The game's wait screens, each reached from the lobby's sign-up against the stand-in server: the
 * sign-up wait, the island's rest and its award, the round wait, and after a hand the promotion
 * wait, the diploma and the revive offer, and the history of a table whose game is over; and the
 * lobby's sign-out of a tourney whose wait was left. Tile kinds of the deals as in FourPlayerHandTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.App.class, qualifiers = "w854dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WaitScreensTest extends GameJobs {
	/** Seat 3, which plays after the player, waits on an east (1-9 and 2-4 of bamboo); the player lets go of its east. */
	static final int[] LOSE = { 0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x20, 0x21, 0x22, 0x30,
			0x23, 0x24, 0x25, 0x26, 0x27, 0x28, 0x32, 0x32, 0x33, 0x33, 0x40, 0x40, 0x41,
			0x23, 0x24, 0x25, 0x26, 0x27, 0x28, 0x32, 0x32, 0x33, 0x33, 0x40, 0x40, 0x41,
			0x10, 0x11, 0x12, 0x13, 0x14, 0x15, 0x16, 0x17, 0x18, 0x11, 0x12, 0x13, 0x30,
			0x31 };

	/** Tourney 103 has no players yet: the sign-up waits, its count grows, and the player signs out. */
	@Test
	public void signUpWaitSignsOut() throws Exception {
		signUp(103);
		waitFor("sign-up wait", () -> find(R.id.lord_signup_wait_btn_unsignup) != null);
		assertEquals("1", text(R.id.signup_wait_cur_player_num));
		shotScreen("game_signup_wait");
		waitFor("another sign-up", () -> "2".equals(text(R.id.signup_wait_cur_player_num)));
		find(R.id.lord_signup_wait_btn_unsignup).performClick();
		waitForLobby();
		assertTrue(JJServiceInterface.getInstance().askGetSignupedMatch().isEmpty());
	}

	/** The match's tips at the sign-up wait: a bonus one is shown long, one with no text passes. */
	@Test
	public void tipsAtTheSignUpWait() throws Exception {
		signUp(103);
		waitFor("sign-up wait", () -> find(R.id.lord_signup_wait_btn_unsignup) != null);
		TipMessageEvent tip = new TipMessageEvent();
		tip.setMsgContent("您在本场已完成5副牌，恭喜您获得天降喜金100金币，已经直接加入您的账户");
		game.handleEvent(tip);
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		game.handleEvent(new TipMessageEvent());
	}

	/**
	 * The player leaves 103's sign-up wait for the lobby, still signed up: its match item offers
	 * 退赛, which signs him out, and then the sign-up again.
	 */
	@Test
	public void aMatchItemSignsOutOfATourneyLeftWaiting() throws Exception {
		signUp(103);
		waitFor("sign-up wait", () -> find(R.id.lord_signup_wait_btn_unsignup) != null);
		leaveForLobby();
		find(R.id.lobby_zone_btn_1).performClick(); // the beginners' zone: tourney 103 alone
		waitFor("match list", () -> find(R.id.lobby_match_item_name_1) != null
				&& "四人麻将新手赛".equals(text(R.id.lobby_match_item_name_1)));
		find(R.id.lobby_match_list_gallery_item_1).performClick();
		TextView button = (TextView) dialogShown("match item").findViewById(R.id.match_item_detail_signup);
		assertEquals("退赛", button.getText().toString());
		button.performClick();
		waitFor("signed out", () -> "退赛成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("报名", button.getText().toString());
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
		Dialog rules = dialogShown("rules");
		MatchDescription description = (MatchDescription) ((ViewGroup) rules.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("四人麻将岛屿赛", ((TextView) description.getChildAt(0)).getText().toString());
		description.getChildAt(description.getChildCount() - 1).performClick();
		assertFalse(rules.isShowing());
		find(R.id.island_wait_leave).performClick();
		dialogShown("leave").findViewById(R.id.common_alert_dialog_btn_1).performClick();
		waitForLobby();
	}

	/** The round wait: the island's player ends his rest (continue), waits for a table and sits. */
	@Test
	public void islandContinueWaitsForTable() throws Exception {
		signUp(105);
		waitFor("island", () -> find(R.id.island_wait_continue) != null);
		find(R.id.island_wait_continue).performClick();
		waitFor("round wait", () -> find(R.id.island_wait_continue) == null && find(R.id.round_wait_btn_shuoshuo) != null);
		shotScreen("game_round_wait");
		assertTrue(sit().isVisiable());
	}

	/**
	 * The promotion match (106): after his hand the player waits for the other tables, then gets his
	 * diploma; its first place is shown as the day's star with his words.
	 */
	@Test
	public void promotionWaitThenDiploma() throws Exception {
		winIntoThePromotionWait();
		assertEquals("1", text(R.id.promotion_content_rank_table)); // the others lost alike
		assertEquals("1/8", text(R.id.promotion_content_rank_all));
		shotScreen("game_promotion_wait");
		waitFor("diploma", () -> find(R.id.diploma_return_lobby) != null);
		assertTrue(text(R.id.diploma_description).contains("四人麻将晋级赛"));
		shotScreen("game_diploma");
		Dialog star = dialogShown("daily star");
		((TextView) star.findViewById(R.id.show_diploma_comment_input)).setText("再接再厉");
		star.findViewById(R.id.common_alert_dialog_btn_2).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("奖状已晒到每日之星"));
		find(R.id.diploma_return_lobby).performClick();
		waitForLobby();
	}

	/** The revive match (107): the player loses his hand, is offered a revive, revives and sits again. */
	@Test
	public void reviveSeatsAgain() throws Exception {
		firstTurn(107, LOSE);
		tapTile(tile(0x30)); // the east goes
		waitFor("revive", () -> find(R.id.revive_revive) != null);
		shotScreen("game_revive");
		find(R.id.revive_revive).performClick();
		waitFor("round wait", () -> find(R.id.round_wait_btn_shuoshuo) != null);
		waitFor("table again", () -> play().isVisiable() && data().getTiles().size() >= 13);
	}

	/**
	 * The network breaks at the table: the player leaves the table for the main menu and logs in
	 * again; the table comes back from its history, the player's turn still his.
	 */
	@Test
	public void aBrokenConnectionComesBackToTheTable() throws Exception {
		signUpAndSit(102);
		waitFor("turn", () -> data().getRequestSeat() == data().getSelfSeat());
		MahjongViewController before = game;
		breakAndLogInAgain();
		sit();
		assertTrue(game != before);
		waitFor("turn again", () -> data().getTiles().size() == 13 && data().getRequestSeat() == data().getSelfSeat());
		waitFor("table drawn", () -> play().tmpBitmap != null);
		shot("game_history_back");
	}

	/**
	 * The network breaks while the player waits for the promotion match's other tables: logged in
	 * again, the history wait stands while his table's history, its game over, comes back; then he
	 * gets his diploma.
	 */
	@Test
	public void aBrokenConnectionInThePromotionWaitComesBackThroughTheHistory() throws Exception {
		winIntoThePromotionWait();
		List<View> screens = new ArrayList<View>();
		((ViewGroup) find(android.R.id.content)).setOnHierarchyChangeListener(new ScreensShown(screens));
		breakAndLogInAgain();
		waitFor("diploma", () -> find(R.id.diploma_return_lobby) != null);
		assertTrue(screens.stream().anyMatch(v -> v instanceof HistoryWait));
	}

	/** Records the screens put up in the window, and in the game's screen once that comes. */
	private static class ScreensShown implements ViewGroup.OnHierarchyChangeListener {
		private final List<View> screens;

		ScreensShown(List<View> screens) {
			this.screens = screens;
		}

		@Override
		public void onChildViewAdded(View parent, View child) {
			screens.add(child);
			if (child instanceof GameView) {
				ReflectionHelpers.<ViewGroup>getField(child, "m_MainLayout").setOnHierarchyChangeListener(this);
			}
		}

		@Override
		public void onChildViewRemoved(View parent, View child) {
		}
	}

	/** The network breaks; the player leaves the game for the main menu and logs in again. */
	private void breakAndLogInAgain() throws Exception {
		server.breakConnections();
		// the app connects again by itself a moment after the break
		waitFor("break", () -> JJServiceInterface.getInstance().askGetLoginState() != 2 && MainController.getInstance().getConnected());
		leaveForLobby();
		main.get().onBackPressed();
		game = null;
		logIn();
	}

	/**
	 * The rank folder holds the credit tables of several products (three rules each): the diploma
	 * of the promotion match (product 1006) scores its first place by a table of its own product,
	 * whose text begins and ends with line breaks.
	 */
	@Test
	public void theDiplomaScoresByItsProductsCreditTable() throws Exception {
		winIntoThePromotionWait();
		// the tables as the rank data left them, while the other tables play on
		File rank = new File(main.get().getFilesDir(), JJUtil.getGameID() + "/rank");
		for (int product = 1001; product <= 1012; product++) {
			for (int rule = 1; rule <= 3; rule++) {
				try (FileOutputStream o = new FileOutputStream(new File(rank, JJUtil.getGameID() + "_rankmatchcredit_" + rule + "_" + product + ".xml"))) {
					o.write(("<rule><match_id>" + product + "</match_id><credit_detail>\n第1名 " + (product == 1006 ? 100 : 1)
							+ "\n第2-8名 50\n\n</credit_detail><status>0</status></rule>").getBytes("UTF-8"));
				}
			}
		}
		waitFor("diploma", () -> find(R.id.diploma_return_lobby) != null);
		ViewGroup awards = (ViewGroup) find(R.id.diploma_award_layout);
		assertEquals("★100 职业积分榜积分", ((TextView) awards.getChildAt(awards.getChildCount() - 1)).getText().toString());
		// Its toolbar, tapped, opens shown at the edge; tapped again, it closes slid out and can open again.
		View toolbar = find(R.id.diploma_show_pop_btn_layout);
		toolbar.performClick();
		idle(500);
		assertEquals(View.VISIBLE, toolbar.getVisibility());
		assertEquals(0, toolbar.getPaddingRight());
		toolbar.performClick();
		idle(500);
		assertEquals(View.VISIBLE, toolbar.getVisibility());
		assertEquals((int) toolbar.getResources().getDimension(R.dimen.diploma_show_pop_view_margin_right), toolbar.getPaddingRight());
	}
}
