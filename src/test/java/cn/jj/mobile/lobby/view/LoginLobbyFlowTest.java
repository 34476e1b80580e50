package cn.jj.mobile.lobby.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.data.NoteItemData;
import cn.jj.mobile.common.def.ViewDefine;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.service.data.model.EntryFeeItem;
import cn.jj.service.data.model.UserInfoBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The logins and the lobby, from Main against the stand-in server. */
public class LoginLobbyFlowTest extends AppRun.WithServer {

	private UserInfoBean user() {
		return JJServiceInterface.getInstance().askGetUserInfo();
	}

	@Test
	public void theMainMenuLogsInAGuest() throws Exception {
		assertEquals("welcome", ViewDefine.IDENTIFIER_WELCOME, AppRun.topViewId());
		app.guestAtTheMainMenu();
		assertTrue(user().getNickname(), user().getNickname().startsWith("游客"));
	}

	/**
	 * A platform whose start asks before it uses the network: the box ticked not to ask again is
	 * still ticked when the prompt is shown anew (the app back in front), so its confirm stores the
	 * choice the player sees.
	 */
	@Test
	public void theNetworkPromptShownAgainKeepsItsTickedBox() throws Exception {
		// the app started anew, built for that platform
		app.stop();
		Application application = RuntimeEnvironment.getApplication();
		Bundle meta = new Bundle();
		meta.putInt("JJ_PLATFORM", 40006);
		shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName()).applicationInfo.metaData = meta;
		application.onCreate();
		app = AppRun.start(server.getPort());
		assertTrue("network prompt", app.idleUntil(() -> netPromptBox() != null, 10000));
		netPromptBox().performClick();
		// the player leaves the app and comes back: the prompt is built again
		app.main.pause().resume();
		app.idle(500);
		boolean ticked = netPromptBox().isChecked();
		ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_dialog_btn_1).performClick();
		app.idle(200);
		assertEquals(!ticked, MainController.getInstance().getConfigManage().getUseNetPrompt());
	}

	/** The ask-before-network prompt's box, while the prompt shows. */
	private static CheckBox netPromptBox() {
		Dialog shown = ShadowDialog.getLatestDialog();
		return shown != null && shown.isShowing() ? (CheckBox) shown.findViewById(R.id.use_net_prompt_checkbox) : null;
	}

	@Test
	public void backClosesAZonesMatchListThenLeavesTheLobby() throws Exception {
		app.guestAtTheMainMenu();
		app.click(R.id.login_frame_lobby_btn);
		assertTrue("lobby", app.waitForView(ViewDefine.IDENTIFIER_LOBBY, 30000));
		// 金币场: tourney 101, whose tables seat 12 players.
		app.click(R.id.lobby_zone_btn_2);
		app.idle(1000);
		assertTrue(app.find(R.id.lobby_list_layout).isShown());
		assertFalse(app.find(R.id.lobby_zone_layout).isShown());
		assertEquals("12人", ((TextView) app.find(R.id.lobby_match_item_num_1)).getText().toString());
		app.main.get().onBackPressed();
		app.idle(1000);
		assertTrue(app.find(R.id.lobby_zone_layout).isShown());
		assertFalse(app.find(R.id.lobby_list_layout).isShown());
		app.main.get().onBackPressed();
		assertTrue("main menu", app.waitForView(ViewDefine.IDENTIFIER_LOGIN_INPUT, 5000));
	}

	@Test
	public void aNameAndPasswordLogInAndAWrongPasswordIsRefused() throws Exception {
		app.openJJLogin();
		((EditText) app.find(R.id.jj_login_username)).setText("jjplayer");
		((EditText) app.find(R.id.jj_login_password)).setText("654321");
		app.click(R.id.jj_login_login_btn);
		app.idle(3000);
		assertFalse("jjplayer".equals(user() != null ? user().getUsername() : null) && MainController.getInstance().isLogin());
		assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), ShadowToast.getLatestToast() != null);

		((EditText) app.find(R.id.jj_login_password)).setText("123456");
		app.click(R.id.jj_login_login_btn);
		assertTrue("login", app.idleUntil(() -> MainController.getInstance().isLogin() && user() != null && "玩家一".equals(user().getNickname()), 30000));
	}

	@Test
	public void theChargeScreenOffersThePayTypesOfThePayConfig() throws Exception {
		app.logIn("jjplayer", "123456");
		app.click(R.id.login_frame_charge_btn);
		assertTrue("charge", app.waitForView(ViewDefine.IDENTIFIER_CHARGE, 5000));
		// No SIM card: no SMS payment; the others in the config's order.
		String[] titles = { "支付宝", "银行卡充值", "神州行充值卡", "联通充值卡" };
		int[] texts = { R.id.charge_btn_layout_tv_1, R.id.charge_btn_layout_tv_2, R.id.charge_btn_layout_tv_3, R.id.charge_btn_layout_tv_4 };
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((TextView) app.find(texts[i])).getText().toString());
		}
		// Each card type lists its offers; a card order goes to the server, which refuses it.
		cardOrderIsRefused(R.id.charge_btn_layout_3, ViewDefine.IDENTIFIER_CHARGE_SZF_LIST_CMCC, ViewDefine.IDENTIFIER_CHARGE_SZF_CMCC, R.id.szf_card_cmcc_charge_card_no, R.id.szf_card_cmcc_charge_card_pw,
				R.id.btn_szf_card_cmcc_charge_submit, R.id.szf_card_cmcc_charge_prompt);
		// Back shows the form again, then the list, then the charge screen.
		for (int i = 0; i < 3; i++) {
			app.main.get().onBackPressed();
			app.idle(500);
		}
		assertEquals(ViewDefine.IDENTIFIER_CHARGE, AppRun.topViewId());
		cardOrderIsRefused(R.id.charge_btn_layout_4, ViewDefine.IDENTIFIER_CHARGE_SZF_LIST_UNICOM, ViewDefine.IDENTIFIER_CHARGE_SZF_UNICOM, R.id.szf_card_unicom_charge_card_no, R.id.szf_card_unicom_charge_card_pw,
				R.id.btn_szf_card_unicom_charge_submit, R.id.szf_card_unicom_charge_prompt);
	}

	private void cardOrderIsRefused(int button, int list, int form, int cardNo, int cardPw, int submit, int prompt) throws Exception {
		app.click(button);
		assertTrue("card list", app.waitForView(list, 5000));
		ListView offers = (ListView) app.find(R.id.charge_list_type_list);
		assertEquals(3, offers.getAdapter().getCount());
		offers.getChildAt(0).findViewById(R.id.charge_item_btn_layout).performClick();
		assertTrue("card form", app.waitForView(form, 5000));
		((EditText) app.find(cardNo)).setText("1234567890123");
		((EditText) app.find(cardPw)).setText("12345678");
		app.click(submit);
		TextView answer = (TextView) app.find(prompt);
		assertTrue("refused", app.idleUntil(() -> "本服务器不受理充值".equals(answer.getText().toString()), 10000));
	}

	@Test
	public void thePersonalCentreListsTheMessagesTheServerSent() throws Exception {
		app.logIn("jjplayer", "123456");
		assertTrue("messages", app.idleUntil(() -> JJServiceInterface.getInstance().askGetUnReadMsgNum() > 0, 5000));
		app.click(R.id.login_frame_personal_layout);
		assertTrue("personal centre", app.waitForView(ViewDefine.IDENTIFIER_PERSONAL_CENTER, 5000));
		// Unread messages: the centre opens its message list; one opened is read.
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.note_and_msg_list);
		assertEquals("玩家一，欢迎来到麻将大厅！", ((NoteItemData) list.getAdapter().getItem(0)).getContent());
		openFirstRow(list);
		assertEquals(0, JJServiceInterface.getInstance().askGetUnReadMsgNum());
	}

	@Test
	public void theServersNoticesShowOnTheMainMenuAndOneOpenedIsRead() throws Exception {
		assertTrue(app.waitForView(ViewDefine.IDENTIFIER_LOGIN_INPUT, 30000));
		// The main menu's timed check asks for the notices of the logged-in player's game.
		assertTrue("notices", app.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.note_and_msg_list) != null, 40000));
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.note_and_msg_list);
		NoteItemData note = (NoteItemData) list.getAdapter().getItem(0);
		assertEquals("系统公告", note.getTitle());
		assertFalse(note.getRead());
		openFirstRow(list);
		assertTrue(note.getRead());
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.noteitem_content_layout).getVisibility());
	}

	private void openFirstRow(ListView list) throws Exception {
		app.idle(200);
		list.getChildAt(0).findViewById(R.id.noteitem_title_layout).performClick();
		app.idle(200);
	}

	@Test
	public void aPlayerComposesAMatchCardFromTheBagAndPaysAFeeWithIt() throws Exception {
		app.logIn("jjplayer", "123456");
		app.openFromBag(R.id.lobby_bag_menu_warecompose_btn, ViewDefine.IDENTIFIER_WARECOMPOSE);
		app.idle(500);
		// The player owns five fragments, three make a match card.
		Button item = (Button) app.find(R.id.warecompose_item_prompt_btn);
		assertEquals("可合成", item.getText().toString());
		item.performClick();
		app.idle(200);
		Dialog detail = ShadowDialog.getLatestDialog();
		assertTrue(detail.isShowing());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.warecompose_result_msg_btn_layout).getVisibility());
		detail.findViewById(R.id.warecompose_result_msg_btn_OK).performClick();
		app.idle(200);
		assertFalse(detail.isShowing());
		// the server's answer: the result, and the player's fragments made a card
		assertTrue("result", app.idleUntil(() -> ShadowDialog.getLatestDialog() != detail, 5000));
		assertEquals("恭喜，合成成功！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_dialog_content)).getText().toString());
		assertEquals(2, JJServiceInterface.getInstance().askGetUserWareCount(1001));
		assertEquals(1, JJServiceInterface.getInstance().askGetUserWareCount(1002));
		// The card pays the quick match's fee, chosen as its second sign-up type: the sign-up takes the card, no gold.
		ShadowDialog.getLatestDialog().dismiss();
		app.main.get().onBackPressed();
		assertTrue("main menu", app.waitForView(ViewDefine.IDENTIFIER_LOGIN_INPUT, 5000));
		Dialog match = app.openMatchItem(R.id.lobby_zone_btn_2);
		match.findViewById(R.id.match_item_detail_signup_fee_layout).performClick();
		ListView fees = (ListView) match.findViewById(R.id.match_item_detail_signup_fee_list);
		assertEquals("参赛卡1张", ((EntryFeeItem) fees.getAdapter().getItem(1)).getNote());
		fees.performItemClick(null, 1, 1);
		match.findViewById(R.id.match_item_detail_signup).performClick();
		assertTrue("game screen", app.waitForView(ViewDefine.IDENTIFIER_GAME, 20000));
		assertTrue("card taken", app.idleUntil(() -> JJServiceInterface.getInstance().askGetUserWareCount(1002) == 0, 5000));
		assertEquals(5000, user().getGold());
	}

	/** The roar menu's roar item, on the main menu and in the lobby, opens the roars (the forum's type 0). */
	@Test
	public void theRoarMenusRoarItemOpensTheRoars() throws Exception {
		app.guestAtTheMainMenu();
		app.click(R.id.login_frame_roar_btn);
		ShadowDialog.getLatestDialog().findViewById(R.id.roar_menu_item_roar_icon).performClick();
		Intent roar = shadowOf(app.main.get()).getNextStartedActivity();
		assertTrue("roars from the main menu", roar != null && roar.getIntExtra("type", -1) == 0);
		app.click(R.id.login_frame_lobby_btn);
		assertTrue("lobby", app.waitForView(ViewDefine.IDENTIFIER_LOBBY, 30000));
		app.click(R.id.lobby_roar_btn);
		ShadowDialog.getLatestDialog().findViewById(R.id.roar_menu_item_roar_icon).performClick();
		roar = shadowOf(app.main.get()).getNextStartedActivity();
		assertTrue("roars from the lobby", roar != null && roar.getIntExtra("type", -1) == 0);
	}
}
