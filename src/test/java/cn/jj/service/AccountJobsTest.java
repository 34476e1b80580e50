package cn.jj.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.config.ConfigManage;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.def.ViewDefine;
import cn.jj.mobile.common.qihoo.QiHooAdapter;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.view.registerUserRegisterPopSuccess;
import cn.jj.mobile.lobby.view.AppRun;
import cn.jj.service.data.model.UserInfoBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs of the service, from Main against the stand-in server. */
public class AccountJobsTest extends AppRun.WithServer {

	private void type(int id, String text) {
		((EditText) app.find(id)).setText(text);
	}

	/**
	 * The guest registers from the main menu: the account becomes a named one (a wrong verify
	 * code is refused), and the app logs in with it.
	 */
	@Test
	public void aGuestRegistersAndLogsInWithTheNewAccount() throws Exception {
		app.guestAtTheMainMenu();
		app.pickAccount(R.id.login_frame_select_register);
		assertTrue("register select", app.waitForView(ViewDefine.IDENTIFIER_REGISTER_SELECT, 5000));
		app.click(R.id.register_select_normal);
		assertTrue("register screen", app.waitForView(ViewDefine.IDENTIFIER_NORMAL_REGISTER, 5000));
		assertTrue("verify code", app.idleUntil(() -> app.find(R.id.normal_register_verify_code).getBackground() != null, 10000));
		type(R.id.normal_register_loginname, "xinyou01");
		type(R.id.normal_register_nickname, "新来雀友");
		type(R.id.normal_register_password, "mahjong88");
		type(R.id.normal_register_password_verify, "mahjong88");
		String code = server.lastVerifyCode();
		type(R.id.normal_register_verify, code.equals("1234") ? "4321" : "1234");
		app.click(R.id.normal_register_register);
		app.idle(1000);
		assertEquals("绑定失败，请稍后重试！", ShadowToast.getTextOfLatestToast());

		type(R.id.normal_register_verify, code);
		app.click(R.id.normal_register_register);
		assertTrue("registered", app.idleUntil(() -> successPop() != null, 5000));
		// its button logs in
		successPop().getChildAt(2).performClick();
		assertTrue("login", app.idleUntil(() -> loggedInAs("新来雀友"), 30000));
	}

	/**
	 * At the guest's fifth login the app asks it to register: the mobile registration binds the
	 * guest to the mobile number with the code its text message brought, and the app logs in with it.
	 */
	@Test
	public void aGuestBindsAMobileNumberWhenAsked() throws Exception {
		app.stop();
		// four guest logins before this one
		RuntimeEnvironment.getApplication().getSharedPreferences("Settings", Context.MODE_PRIVATE).edit()
				.putInt(ConfigManage.CONFIG_NO_REG_LOGIN_COUNT, 4).commit();
		RuntimeEnvironment.getApplication().onCreate();
		app = AppRun.start(server.getPort());
		assertTrue("asked to register", app.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_dialog_btn_2) != null, 30000));
		ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_dialog_btn_2).performClick();
		assertTrue("mobile register screen", app.waitForView(ViewDefine.IDENTIFIER_MOBILE_REGISTER, 5000));
		type(R.id.mobile_register_mobile, "13800000001");
		app.click(R.id.mobile_register_get_sms_verify);
		assertTrue("text message", app.idleUntil(() -> "短信验证码已发送到注册手机号，请注意查收!".equals(ShadowToast.getTextOfLatestToast()), 5000));
		type(R.id.mobile_register_nickname, "手机雀友");
		type(R.id.mobile_register_password, "mahjong88");
		type(R.id.mobile_register_password_verify, "mahjong88");
		type(R.id.mobile_register_verify, server.lastVerifyCode());
		app.click(R.id.mobile_register_register);
		assertTrue("registered", app.idleUntil(() -> successPop() != null, 5000));
		// its button logs in
		successPop().getChildAt(2).performClick();
		assertTrue("login", app.idleUntil(() -> loggedInAs("手机雀友"), 30000));
	}

	/** A JJ account logged in once is remembered: the next start logs it in again. */
	@Test
	public void aRememberedAccountLogsInAtTheNextStart() throws Exception {
		app.logIn("mahjong", "888888");
		app.stop();
		// a new process: the application starts again
		RuntimeEnvironment.getApplication().onCreate();
		app = AppRun.start(server.getPort());
		assertTrue("login at the next start", app.idleUntil(() -> loggedInAs("雀友"), 30000));
	}

	/** The bag's inventory describes a ware the app knows nothing of, from the server. */
	@Test
	public void theInventoryDescribesAWareFromTheServer() throws Exception {
		app.logIn("jjplayer", "123456");
		app.openFromBag(R.id.lobby_bag_menu_inventory_btn, ViewDefine.IDENTIFIER_INVENTORY);
		app.idle(500);
		app.click(R.id.ware_item_prompt_btn);
		assertTrue("description", app.idleUntil(() -> {
			TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_dialog_content);
			return text != null && "三个碎片可合成一张参赛卡。".equals(text.getText().toString());
		}, 5000));
	}

	/** The register screens' success pop, once shown. */
	private static ViewGroup successPop() {
		Dialog shown = ShadowDialog.getLatestDialog();
		View pop = shown == null ? null : ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
		return pop instanceof registerUserRegisterPopSuccess && shown.isShowing() ? (ViewGroup) pop : null;
	}

	private static boolean loggedInAs(String nickname) {
		UserInfoBean user = JJServiceInterface.getInstance().askGetUserInfo();
		return MainController.getInstance().isLogin() && user != null && nickname.equals(user.getNickname());
	}

	/**
	 * The partner login, once the partner's SDK has handed over its account and code: the app asks
	 * the partner's sign-in service for a token, which it refuses, and no one is logged in.
	 */
	@Test
	public void aPartnerLoginIsRefusedByTheSignInService() throws Exception {
		app.guestAtTheMainMenu();
		QiHooAdapter.getInstance().setPartnerUserId("partner-1");
		QiHooAdapter.getInstance().setPartnerId(7);
		QiHooAdapter.getInstance().setSsoToken("code-1");
		MainController.getInstance().qihooLogin();
		MainController.getInstance().startLogin();
		app.idle(1000);
		assertEquals("获取Token失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(MainController.getInstance().isLogin());
	}
}
