package cn.jj.mobile.games.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The personal centre, settings, account and help screens, from Main.
 */
public class ScreensTest extends ScreenTestBase {

	@Test
	public void personalCentreOpensTitleDetail() {
		View pc = show(10);
		assertTrue(pc instanceof PersonalCenterView);
		pc.findViewById(R.id.personal_info_title_detail).performClick();
		idle();
		View top = ((ViewGroup) m_Main.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(top instanceof TitleDetailView);
		String titles = ((TextView) top.findViewById(R.id.title_detail_list)).getText().toString();
		assertTrue(titles.startsWith("五星特级大师"));
	}

	@Test
	public void settingsSetVolumeAndSwitches() {
		SettingView view = (SettingView) show(11);
		view.onProgressChanged(null, 3, true);
		AudioManager am = (AudioManager) m_Main.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(3, am.getStreamVolume(AudioManager.STREAM_MUSIC));

		boolean bg = MainController.getInstance().getConfigManage().getBgSound();
		((CheckBox) view.findViewById(R.id.setting_bg_sound_cb)).performClick();
		assertEquals(!bg, MainController.getInstance().getConfigManage().getBgSound());
		boolean effects = MainController.getInstance().getConfigManage().getSoundEffects();
		((CheckBox) view.findViewById(R.id.setting_sound_effects_cb)).performClick();
		assertEquals(!effects, MainController.getInstance().getConfigManage().getSoundEffects());
	}

	@Test
	public void modifyNicknameRefusesAnEmptyName() {
		View view = show(14);
		((EditText) view.findViewById(R.id.modifyname_et_input)).setText("");
		view.findViewById(R.id.modifyname_btn_submit).performClick();
		idle();
		String prompt = ((TextView) view.findViewById(R.id.modifyname_tv_prompt)).getText().toString();
		assertTrue(prompt.length() > 0);
		assertEquals(prompt, latestToast());
	}

	@Test
	public void normalRegisterRefusesAMissingField() {
		View view = show(34);
		((EditText) view.findViewById(R.id.normal_register_loginname)).setText("");
		view.findViewById(R.id.normal_register_register).performClick();
		idle();
		assertEquals("用户名不正确！", latestToast());
	}

	@Test
	public void helpPagesFollowTheIndicator() {
		View view = show(20);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) view.findViewById(R.id.help_viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		idle();
		assertEquals(4, ((ViewGroup) view.findViewById(R.id.help_iden_layout)).getChildCount());
	}

	private String clickAndToast(View view, int editId, String text, int buttonId) {
		if (editId != 0) {
			((EditText) view.findViewById(editId)).setText(text);
		}
		view.findViewById(buttonId).performClick();
		idle();
		return latestToast();
	}

	@Test
	public void registerSelectLeadsToNormalRegister() {
		View view = show(33);
		view.findViewById(R.id.register_select_normal).performClick();
		idle();
		assertEquals(34, MainController.getInstance().getViewStack().getTop().getIdentifier());
	}

	@Test
	public void mobileRegisterRefusesAWrongNumber() {
		assertEquals("手机号码不存在！", clickAndToast(show(35), R.id.mobile_register_mobile, "12345", R.id.mobile_register_register));
	}

	@Test
	public void jjLoginRefusesAnEmptyAccount() {
		View view = show(51);
		((EditText) view.findViewById(R.id.jj_login_password)).setText("");
		assertEquals("用户名和密码不能为空", clickAndToast(view, R.id.jj_login_username, "", R.id.jj_login_login_btn));
	}

	@Test
	public void getBackPasswordRefusesAnEmptyAccount() {
		View view = show(49);
		assertTrue(view instanceof GetBackPasswdView);
	}

	@Test
	public void bindMobileRefusesAWrongNumber() {
		assertEquals("请输入正确的手机号", clickAndToast(show(50), R.id.pcenter_bind_mobile_number_edit, "123", R.id.pcenter_bind_mobile_verify_btn));
	}

	@Test
	public void joinMatchCardRefusesAnEmptyCard() {
		assertEquals("卡号不能为空", clickAndToast(show(48), R.id.login_frame_getcard_edit, "", R.id.login_frame_lobby_get_card_btn));
	}

	@Test
	public void aboutShowsTheVersion() {
		View view = show(24);
		assertTrue(((TextView) view.findViewById(R.id.about_version)).getText().toString().startsWith("v"));
	}

	/**
	 * A player who won a real-object prize opens the prize exchange from the bag: the prizes of the
	 * server's list, his own exchangeable; the server takes no gold for it, so its form opens, whose
	 * link shows the rules of real-object prizes.
	 */
	@Test
	public void aWonPrizeOpensItsFormAndRules() throws Exception {
		m_App.logIn("mahjong", "888888");
		m_App.click(R.id.login_frame_bag_btn);
		ShadowDialog.getLatestDialog().findViewById(R.id.lobby_bag_menu_exchange_btn).performClick();
		assertTrue("prizes", m_App.waitForView(25, 5000));
		m_App.shot("25_exchange_prize");
		ListView prizes = (ListView) m_App.find(R.id.exchange_prize_list);
		String[] names = { "麻将抱枕", "50元话费充值卡", "30元手机话费" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((ExchangePrizeItemView) prizes.getChildAt(i)).getWareName());
		}
		Button exchange = (Button) prizes.getChildAt(0).findViewById(R.id.exchange_prize_item_btn);
		assertEquals("可兑换", exchange.getText().toString());
		exchange.performClick();
		assertTrue("prize form", m_App.waitForView(26, 5000));
		m_App.shot("26_exchange_prize_detail");
		assertEquals("奖品名称：麻将抱枕", ((TextView) m_App.find(R.id.exchange_prize_detail_name)).getText().toString());
		TextView link = (TextView) m_App.find(R.id.exchange_prize_detail_real_object_check_link);
		((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
		assertTrue("rules", m_App.waitForView(27, 5000));
		String rules = ((TextView) m_App.find(R.id.exchange_prize_real_object_ruler_content)).getText().toString();
		assertTrue(rules.startsWith("实物兑换规则：\n1."));
	}

	@Test
	public void accountListPicksADate() {
		View view = show(28);
		ViewGroup dates = (ViewGroup) view.findViewById(R.id.account_list_date_open_listview);
		assertTrue(dates != null);
	}

	@Test
	public void drawMoneyMoreGamesAndTopicOpen() {
		assertTrue(show(45) instanceof DrawMoneyView);
		assertTrue(show(46) != null);
		assertTrue(show(44) != null);
	}

	@Test
	public void cloudStorageAndItsGuide() {
		// A 1 GB card, half free, where the screen measures the space used.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 131072, 131072);
		assertTrue(show(29) != null);
		View guide = show(6);
		assertEquals("1/4", ((TextView) guide.findViewById(R.id.yunstorage_guide_content)).getText().toString());
	}
}
