package cn.jj.mobile.games.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.def.ViewDefine;
import cn.jj.mobile.common.lobby.common.CommonProgressDialog;
import cn.jj.service.data.lobby.UserData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


/**
 * The personal centre, settings, account and help screens, from the main menu as a user taps.
 */
public class ScreensTest extends ScreenTestBase {

	private String text(int id) {
		return ((TextView) m_App.find(id)).getText().toString();
	}

	/** The button of the alert dialog shown, once one shows (a progress dialog has none). */
	private View alertButton() throws Exception {
		assertTrue("alert", m_App.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_dialog_btn_1) != null, 5000));
		return ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_dialog_btn_1);
	}

	/** Has a code texted, sets the new password abc12345 with it (or a wrong code): the result's title, closed. */
	private String resetPassword(boolean rightCode) throws Exception {
		m_App.click(R.id.pcenter_getbackpasswd_getsmscode_btn);
		m_App.idle(2000);
		String code = m_Server.lastVerifyCode();
		((EditText) m_App.find(R.id.getback_passwd_newpasswd_edit)).setText("abc12345");
		((EditText) m_App.find(R.id.getback_passwd_confirm_newpasswd_edit)).setText("abc12345");
		typeAndTap(R.id.pcenter_getbackpasswd_getsmsverify_edit, rightCode ? code : code.equals("0000") ? "1111" : "0000",
				R.id.pcenter_getback_passwd_step3_next_btn);
		View ok = alertButton();
		String title = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_dialog_title)).getText().toString();
		ok.performClick();
		return title;
	}

	@Test
	public void personalCentreOpensTitleDetail() throws Exception {
		open(R.id.login_frame_personal_layout, ViewDefine.IDENTIFIER_PERSONAL_CENTER);
		View titles = open(R.id.personal_info_title_detail, ViewDefine.IDENTIFIER_TITLE_DETAIL);
		assertTrue(((TextView) titles.findViewById(R.id.title_detail_list)).getText().toString().startsWith("五星特级大师"));
	}

	@Test
	public void settingsSetVolumeAndSwitches() throws Exception {
		SettingView view = (SettingView) open(R.id.login_frame_settings, ViewDefine.IDENTIFIER_SETTING);
		// the volume bar dragged to 3
		view.onProgressChanged((SeekBar) view.findViewById(R.id.setting_volume_seekbar), 3, true);
		AudioManager am = (AudioManager) m_Main.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(3, am.getStreamVolume(AudioManager.STREAM_MUSIC));

		boolean bg = MainController.getInstance().getConfigManage().getBgSound();
		m_App.click(R.id.setting_bg_sound_cb);
		assertEquals(!bg, MainController.getInstance().getConfigManage().getBgSound());
		boolean effects = MainController.getInstance().getConfigManage().getSoundEffects();
		m_App.click(R.id.setting_sound_effects_cb);
		assertEquals(!effects, MainController.getInstance().getConfigManage().getSoundEffects());

		// Smart select and the match alarm, on at first, turned off stay off.
		m_App.click(R.id.setting_smart_select_cb);
		m_App.click(R.id.setting_match_alarm_cb);
		back(ViewDefine.IDENTIFIER_LOGIN_INPUT);
		open(R.id.login_frame_settings, ViewDefine.IDENTIFIER_SETTING);
		assertFalse(((CheckBox) m_App.find(R.id.setting_smart_select_cb)).isChecked());
		assertFalse(((CheckBox) m_App.find(R.id.setting_match_alarm_cb)).isChecked());
	}

	/** The voice switch turns the game's voice off, and the settings show it off when opened again. */
	@Test
	public void settingsVoiceSwitchTurnsVoiceOff() throws Exception {
		open(R.id.login_frame_settings, ViewDefine.IDENTIFIER_SETTING);
		assertTrue(((CheckBox) m_App.find(R.id.setting_voice_effects_cb)).isChecked());
		m_App.click(R.id.setting_voice_effects_cb);
		assertFalse(MainController.getInstance().getConfigManage().getVoiceEffects());
		back(ViewDefine.IDENTIFIER_LOGIN_INPUT);
		open(R.id.login_frame_settings, ViewDefine.IDENTIFIER_SETTING);
		assertFalse(((CheckBox) m_App.find(R.id.setting_voice_effects_cb)).isChecked());
	}

	/** The settings' links: about (the version), help (its pages), more games (the other games). */
	@Test
	public void settingsLeadToAboutHelpAndMoreGames() throws Exception {
		open(R.id.login_frame_settings, ViewDefine.IDENTIFIER_SETTING);
		open(R.id.setting_about_btn, ViewDefine.IDENTIFIER_ABOUT);
		assertTrue(text(R.id.about_version).startsWith("v"));
		back(ViewDefine.IDENTIFIER_SETTING);
		View help = open(R.id.setting_help_btn, ViewDefine.IDENTIFIER_HELP);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) help.findViewById(R.id.help_viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		m_App.idle(200);
		assertEquals(4, ((ViewGroup) help.findViewById(R.id.help_iden_layout)).getChildCount());
		back(ViewDefine.IDENTIFIER_SETTING);
		open(R.id.setting_more_btn, ViewDefine.IDENTIFIER_MORE_GAME);
		assertEquals(View.VISIBLE, m_App.find(R.id.more_game_lord).getVisibility());
		// A game not installed: its download page, as the global config names it.
		m_App.click(R.id.more_game_lord);
		Intent page = shadowOf(m_Main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.game-portal.example/download/download.php?place=11", page.getDataString());
	}

	/**
	 * A guest may not bind a mobile number: the personal centre sends him to register; the normal
	 * registration refuses a missing name, the mobile one a wrong number.
	 */
	@Test
	public void aGuestIsSentToRegisterFromThePersonalCentre() throws Exception {
		open(R.id.login_frame_personal_layout, ViewDefine.IDENTIFIER_PERSONAL_CENTER);
		m_App.click(R.id.pcenter_binding_phone_btn);
		ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_dialog_btn_2).performClick();
		assertTrue("register select", m_App.waitForView(ViewDefine.IDENTIFIER_REGISTER_SELECT, 5000));
		open(R.id.register_select_normal, ViewDefine.IDENTIFIER_NORMAL_REGISTER);
		assertEquals("用户名不正确！", typeAndTap(R.id.normal_register_loginname, "", R.id.normal_register_register));
		back(ViewDefine.IDENTIFIER_REGISTER_SELECT);
		open(R.id.register_select_mobile, ViewDefine.IDENTIFIER_MOBILE_REGISTER);
		assertEquals("手机号码不存在！", typeAndTap(R.id.mobile_register_mobile, "12345", R.id.mobile_register_register));
	}

	/**
	 * A player's personal centre: an empty nickname is refused; he binds his mobile: a wrong number
	 * and a wrong code are refused, the code texted to the number binds it, and the centre no
	 * longer offers the bind.
	 */
	@Test
	public void aPlayersNicknameIsCheckedAndHeBindsHisMobile() throws Exception {
		m_App.logIn("jjplayer", "123456");
		open(R.id.login_frame_personal_layout, ViewDefine.IDENTIFIER_PERSONAL_CENTER);
		open(R.id.pcenter_btn_modifyname, ViewDefine.IDENTIFIER_MODIFY_NICKNAME);
		String toast = typeAndTap(R.id.modifyname_et_input, "", R.id.modifyname_btn_submit);
		String prompt = text(R.id.modifyname_tv_prompt);
		assertTrue(prompt.length() > 0);
		assertEquals(prompt, toast);
		back(ViewDefine.IDENTIFIER_PERSONAL_CENTER);
		open(R.id.pcenter_binding_phone_btn, ViewDefine.IDENTIFIER_BIND_MOBILE);
		assertEquals("请输入正确的手机号", typeAndTap(R.id.pcenter_bind_mobile_number_edit, "123", R.id.pcenter_bind_mobile_verify_btn));
		typeAndTap(R.id.pcenter_bind_mobile_number_edit, "13900000002", R.id.pcenter_bind_mobile_verify_btn);
		assertTrue(m_App.idleUntil(() -> "正在请求验证短信...".equals(latestToast()), 5000));
		m_App.idle(1000);
		String code = m_Server.lastVerifyCode();
		typeAndTap(R.id.pcenter_bind_mobile_smscode_edit, code.equals("0000") ? "1111" : "0000", R.id.pcenter_bind_mobile_bind_btn);
		assertTrue(m_App.idleUntil(() -> "短信验证码不正确".equals(latestToast()), 5000));
		typeAndTap(R.id.pcenter_bind_mobile_smscode_edit, code, R.id.pcenter_bind_mobile_bind_btn);
		View ok = alertButton();
		m_App.shot("50_bound");
		ok.performClick();
		assertTrue(m_App.waitForView(ViewDefine.IDENTIFIER_PERSONAL_CENTER, 5000));
		m_App.idle(1000);
		assertFalse(m_App.find(R.id.pcenter_binding_phone_btn).isShown());
	}

	/**
	 * A player changes his nickname in the personal centre: another account's is refused; a new one
	 * is his, shown in the main menu (its dialog logs him in again) and in the personal centre.
	 */
	@Test
	public void aPlayerChangesHisNickname() throws Exception {
		m_App.logIn("jjplayer", "123456");
		open(R.id.login_frame_personal_layout, ViewDefine.IDENTIFIER_PERSONAL_CENTER);
		open(R.id.pcenter_btn_modifyname, ViewDefine.IDENTIFIER_MODIFY_NICKNAME);
		typeAndTap(R.id.modifyname_et_input, "雀友", R.id.modifyname_btn_submit);
		assertTrue(m_App.idleUntil(() -> "昵称已经存在！".equals(latestToast()), 5000));
		assertEquals("昵称已经存在！", text(R.id.modifyname_tv_prompt));
		typeAndTap(R.id.modifyname_et_input, "麻将高手", R.id.modifyname_btn_submit);
		View ok = alertButton();
		m_App.shot("14_nickname_changed");
		ok.performClick();
		assertTrue(m_App.idleUntil(() -> m_App.find(R.id.login_frame_nickname) != null
				&& " 麻将高手".equals(text(R.id.login_frame_nickname)), 30000));
		m_App.shot("1_main_menu_nickname");
		open(R.id.login_frame_personal_layout, ViewDefine.IDENTIFIER_PERSONAL_CENTER);
		assertEquals("麻将高手", text(R.id.personal_info_nickname));
	}

	/** A nickname submitted while the service holds no user info sends no request and leaves no wait dialog up. */
	@Test
	public void aNicknameWithoutUserInfoLeavesNoWaitDialog() throws Exception {
		m_App.logIn("jjplayer", "123456");
		open(R.id.login_frame_personal_layout, ViewDefine.IDENTIFIER_PERSONAL_CENTER);
		open(R.id.pcenter_btn_modifyname, ViewDefine.IDENTIFIER_MODIFY_NICKNAME);
		UserData.getInstance().setUserInfo(null);
		typeAndTap(R.id.modifyname_et_input, "麻将高手", R.id.modifyname_btn_submit);
		m_App.idle(1000);
		assertFalse(ShadowDialog.getLatestDialog() instanceof CommonProgressDialog && ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * The JJ login refuses an empty account; its button leads to the password's recovery, which
	 * refuses an unknown account, shows a known one's bound mobile and texts it a code: a wrong
	 * code is refused, the texted one sets the new password, which then logs in.
	 */
	@Test
	public void jjLoginRefusesAnEmptyAccountAndOffersThePasswordBack() throws Exception {
		m_App.openJJLogin();
		((EditText) m_App.find(R.id.jj_login_password)).setText("");
		assertEquals("用户名和密码不能为空", typeAndTap(R.id.jj_login_username, "", R.id.jj_login_login_btn));
		open(R.id.jj_login_get_password, ViewDefine.IDENTIFIER_GET_BACK_PASSWORD);
		typeAndTap(R.id.getback_passwd_accounts_edit, "nobody", R.id.pcenter_getback_passwd_next_btn);
		assertTrue(m_App.idleUntil(() -> "帐号不存在或没有绑定手机".equals(latestToast()), 5000));
		typeAndTap(R.id.getback_passwd_accounts_edit, "mahjong", R.id.pcenter_getback_passwd_next_btn);
		assertTrue(m_App.idleUntil(() -> m_App.find(R.id.pcenter_getbackpasswd_step2_layout).isShown(), 5000));
		assertEquals("13900000001", text(R.id.getback_passwd_mobile_disp));
		m_App.click(R.id.pcenter_getback_passwd_disp_next_btn);
		assertEquals("操作失败！", resetPassword(false));
		assertEquals("操作成功！", resetPassword(true));
		// back at the JJ login, the new password logs in
		assertTrue(m_App.waitForView(ViewDefine.IDENTIFIER_JJ_LOGIN, 5000));
		m_App.logInHere("mahjong", "abc12345");
	}

	/** The bag's join-match card refuses an empty card; its account list shows the date picked. */
	@Test
	public void theBagsJoinMatchCardAndAccountList() throws Exception {
		m_App.openFromBag(R.id.lobby_bag_menu_get_card_btn, ViewDefine.IDENTIFIER_GET_CARD);
		assertEquals("卡号不能为空", typeAndTap(R.id.login_frame_getcard_edit, "", R.id.login_frame_lobby_get_card_btn));
		// a card number the server gave out: accepted once, then refused
		typeAndTap(R.id.login_frame_getcard_edit, "MJ20261217", R.id.login_frame_lobby_get_card_btn);
		assertTrue(m_App.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_dialog_content) != null, 5000));
		assertEquals("一张参赛卡已放入您的物品箱。", ((TextView) ShadowDialog.getLatestDialog().findViewById(
				R.id.common_alert_dialog_content)).getText().toString());
		m_App.shot("48_join_match_card");
		ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_dialog_btn_1).performClick();
		m_App.click(R.id.login_frame_lobby_get_card_btn);
		assertTrue(m_App.idleUntil(() -> "该卡号已被领取".equals(latestToast()), 5000));
		back(ViewDefine.IDENTIFIER_LOGIN_INPUT);
		m_App.openFromBag(R.id.lobby_bag_menu_account_list_btn, ViewDefine.IDENTIFIER_ACCOUNT_LIST);
		m_App.click(R.id.account_list_date_open_btn);
		ListView dates = (ListView) m_App.find(R.id.account_list_date_open_listview);
		m_App.idle(200);
		dates.performItemClick(dates.getChildAt(1), 1, 1);
		m_App.idle(200);
		assertEquals(dates.getAdapter().getItem(1), text(R.id.account_list_date_tv));
	}

	/** The account list, shown again while the service holds no user info, sends no request and leaves no wait dialog up. */
	@Test
	public void theAccountListWithoutUserInfoLeavesNoWaitDialog() throws Exception {
		m_App.openFromBag(R.id.lobby_bag_menu_account_list_btn, ViewDefine.IDENTIFIER_ACCOUNT_LIST);
		assertTrue("statement", m_App.idleUntil(() -> !(ShadowDialog.getLatestDialog() instanceof CommonProgressDialog)
				|| !ShadowDialog.getLatestDialog().isShowing(), 5000));
		UserData.getInstance().setUserInfo(null);
		m_Start.pause().resume();
		m_App.idle(1000);
		assertFalse(ShadowDialog.getLatestDialog() instanceof CommonProgressDialog && ShadowDialog.getLatestDialog().isShowing());
	}

	/** A player draws from the bag what the server owes him (his certificates' worth), once: the main menu shows his new gold. */
	@Test
	public void aPlayerDrawsHisMoneyFromTheBag() throws Exception {
		m_App.logIn("jjplayer", "123456");
		assertEquals(" 5000", text(R.id.login_frame_gold_num));
		m_App.openFromBag(R.id.lobby_bag_menu_get_gold_btn, ViewDefine.IDENTIFIER_DRAW_MONEY);
		assertTrue(m_App.idleUntil(() -> text(R.id.draw_money_view_all).equals("10金币"), 5000));
		assertEquals("0金币", text(R.id.draw_money_view_gold));
		m_App.shot("45_draw_money");
		m_App.click(R.id.draw_money_view_draw_btn);
		assertTrue(m_App.idleUntil(() -> "领取成功，本次总计领取10金币。".equals(latestToast()), 5000));
		back(ViewDefine.IDENTIFIER_LOGIN_INPUT);
		m_App.shot("1_main_menu_gold_drawn");
		assertEquals(" 5010", text(R.id.login_frame_gold_num));
	}

	/**
	 * A player who won a real-object prize opens the prize exchange from the bag: the prizes of the
	 * server's list, his own exchangeable; the server takes no gold for it, so its form opens, whose
	 * link shows the rules of real-object prizes.
	 */
	@Test
	public void aWonPrizeOpensItsFormAndRules() throws Exception {
		m_App.logIn("mahjong", "888888");
		m_App.openFromBag(R.id.lobby_bag_menu_exchange_btn, ViewDefine.IDENTIFIER_EXCHANGE_PRIZE);
		m_App.shot("25_exchange_prize");
		ListView prizes = (ListView) m_App.find(R.id.exchange_prize_list);
		String[] names = { "麻将抱枕", "50元话费充值卡", "30元手机话费" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((ExchangePrizeItemView) prizes.getChildAt(i)).getWareName());
		}
		Button exchange = (Button) prizes.getChildAt(0).findViewById(R.id.exchange_prize_item_btn);
		assertEquals("可兑换", exchange.getText().toString());
		exchange.performClick();
		assertTrue("prize form", m_App.waitForView(ViewDefine.IDENTIFIER_EXCHANGE_PRIZE_DETAIL, 5000));
		m_App.shot("26_exchange_prize_detail");
		assertEquals("奖品名称：麻将抱枕", ((TextView) m_App.find(R.id.exchange_prize_detail_name)).getText().toString());
		TextView link = (TextView) m_App.find(R.id.exchange_prize_detail_real_object_check_link);
		((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
		assertTrue("rules", m_App.waitForView(ViewDefine.IDENTIFIER_EXCHANGE_PRIZE_REAL_OBJECT_RULER, 5000));
		String rules = ((TextView) m_App.find(R.id.exchange_prize_real_object_ruler_content)).getText().toString();
		assertTrue(rules.startsWith("实物兑换规则：\n1."));
	}

	/** A won phone card exchanged for the gold it is worth: the prize leaves his list, the main menu shows the gold. */
	@Test
	public void aPrizeIsExchangedForGold() throws Exception {
		m_App.logIn("mahjong", "888888");
		m_App.openFromBag(R.id.lobby_bag_menu_exchange_btn, ViewDefine.IDENTIFIER_EXCHANGE_PRIZE);
		ListView prizes = (ListView) m_App.find(R.id.exchange_prize_list);
		prizes.getChildAt(1).findViewById(R.id.exchange_prize_item_btn).performClick();
		assertTrue(m_App.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.exchange_money_value) != null, 5000));
		assertEquals("(5000)金币", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.exchange_money_value)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.exchange_money).performClick();
		alertButton().performClick();
		assertTrue(m_App.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_dialog_content) != null
				&& "奖品已兑换为5000金币。".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(
						R.id.common_alert_dialog_content)).getText().toString()), 5000));
		m_App.shot("25_exchanged_for_gold");
		alertButton().performClick();
		assertTrue(m_App.idleUntil(() -> "详情".equals(((Button) prizes.getChildAt(1).findViewById(R.id.exchange_prize_item_btn))
				.getText().toString()), 5000));
		back(ViewDefine.IDENTIFIER_LOGIN_INPUT);
		assertEquals(" 5800", text(R.id.login_frame_gold_num));
	}

	/** A won phone card taken as itself: the order's check shows the quantity the player typed. */
	@Test
	public void aPrizeOrderShowsTheQuantityTyped() throws Exception {
		m_App.logIn("mahjong", "888888");
		m_App.openFromBag(R.id.lobby_bag_menu_exchange_btn, ViewDefine.IDENTIFIER_EXCHANGE_PRIZE);
		ListView prizes = (ListView) m_App.find(R.id.exchange_prize_list);
		prizes.getChildAt(1).findViewById(R.id.exchange_prize_item_btn).performClick();
		assertTrue(m_App.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.exchange_thing) != null, 5000));
		ShadowDialog.getLatestDialog().findViewById(R.id.exchange_thing).performClick();
		assertTrue("prize form", m_App.waitForView(ViewDefine.IDENTIFIER_EXCHANGE_PRIZE_DETAIL, 5000));
		((EditText) m_App.find(R.id.exchange_prize_detail_mobile)).setText("13900000001");
		((EditText) m_App.find(R.id.exchange_prize_detail_mobile_verify)).setText("13900000001");
		typeAndTap(R.id.exchange_prize_detail_num, "2", R.id.exchange_prize_detail_sure);
		alertButton();
		String check = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_dialog_content)).getText().toString();
		assertTrue(check, check.contains("奖品数量：2"));
	}
}
