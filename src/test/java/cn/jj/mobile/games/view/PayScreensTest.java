package cn.jj.mobile.games.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.pay.g10010.controller.WoVACViewController;
import cn.jj.mobile.common.pay.g10010.controller.WoVacItem;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.data.config.ServerConfig;
import cn.jj.service.events.lobby.PayCommonOrderEvent;

import com.umpay.creditcard.android.UmpayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stub.alipay.AlipayUpdateServer;

/**
 * Each pay screen, from the main menu's charge button of a logged-in player (with a SIM card of
 * the operator whose SMS payment it is). The stand-in server refuses every order
 * (LoginLobbyFlowTest); here an order a server confirms is handed in, and each pay SDK's stand-in
 * ends it unpaid.
 */
public class PayScreensTest extends ScreenTestBase {

	/** The server's answer to an order request, as the service hands it to MainController. */
	private static PayCommonOrderEvent order(int typeId, String param) {
		Bundle b = new Bundle();
		b.putInt("type_id", typeId);
		b.putBoolean("suc", true);
		b.putString("order", "T1");
		b.putString("param", param);
		PayCommonOrderEvent e = new PayCommonOrderEvent();
		e.fromBundle(b);
		return e;
	}

	/** Runs the main looper until a toast shows, for work that ends on another thread. */
	private static String awaitToast() throws InterruptedException {
		for (int i = 0; i < 200 && latestToast() == null; i++) {
			idle();
			Thread.sleep(10);
		}
		return latestToast();
	}

	/** Logs in and opens the charge screen, the phone holding a SIM card of this subscriber id (null: none). */
	private void charge(String subscriberId) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		for (Context c : new Context[] { app, m_Main }) {
			shadowOf((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(subscriberId);
		}
		m_App.logIn("jjplayer", "123456");
		open(R.id.login_frame_charge_btn, 16);
	}

	@Test
	public void alipayEndsUnpaid() throws Exception {
		charge(null);
		open(R.id.charge_btn_layout_1, 19);
		MainController.getInstance().onEvent(order(1025, "partner=1&out_trade_no=T1"));
		assertEquals("亲！支付失败，中途取消支付！", awaitToast());
	}

	@Test
	public void alipayWithoutItsPlugInEndsUnpaid() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).removePackage("com.alipay.android.app");
		charge(null);
		AlipayUpdateServer alipay = new AlipayUpdateServer(0).start();
		try {
			// The app's server setting points the plug-in server at the stand-in on this machine.
			try (FileOutputStream o = new FileOutputStream(new File(app.getFilesDir(), "server_config.xml"))) {
				o.write(("<server_config><last_update>3</last_update><alipay_url>http://localhost:" + alipay.getPort()
						+ "/x.htm</alipay_url></server_config>").getBytes("UTF-8"));
			}
			ServerConfig.getInstance().init(app);
			open(R.id.charge_btn_layout_1, 19);
			assertEquals("支付宝未安装，无法支付！", awaitToast());
			assertTrue(alipay.getLastRequest(), alipay.getLastRequest().contains("\"action\":\"update\""));
		} finally {
			alipay.stop();
		}
	}

	@Test
	public void woVacEndsUnpaid() throws Exception {
		charge("460010000000001");
		open(R.id.charge_btn_layout_1, 47);
		int gameId = JJUtil.getGameID();
		WoVacItem[] items = gameId == 5 ? WoVACViewController.CHARGE_PARAM_LORD_HL
				: gameId == 4 ? WoVACViewController.CHARGE_PARAM_MAHJONG
				: gameId == 3 ? WoVACViewController.CHARGE_PARAM_MAHJONG_TP : WoVACViewController.CHARGE_PARAM_LORD;
		MainController.getInstance().onEvent(order(1032, items[0].mConsumeCode));
		idle();
		assertEquals("亲！支付失败，unpaid", latestToast());
	}

	@Test
	public void huafubaoEndsUnpaid() throws Exception {
		charge("460000000000001");
		open(R.id.charge_btn_layout_1, 60);
		MainController.getInstance().onEvent(order(1003, "MerId=9&orderId=T1&amount=600"));
		idle();
		assertEquals("充值失败", latestToast());
	}

	@Test
	public void umpayBankCardEndsUnpaid() throws Exception {
		charge(null);
		open(R.id.charge_btn_layout_2, 61);
		MainController.getInstance().onEvent(order(1001, "tradeNo=T1"));
		idle();
		ShadowActivity main = shadowOf(m_Main);
		ShadowActivity.IntentForResult started = main.getNextStartedActivityForResult();
		assertEquals(UmpayActivity.class.getName(), started.intent.getComponent().getClassName());
		Activity umpay = Robolectric.buildActivity(UmpayActivity.class, started.intent).setup().get();
		ShadowActivity shadowUmpay = shadowOf(umpay);
		main.receiveResult(started.intent, shadowUmpay.getResultCode(), shadowUmpay.getResultIntent());
		idle();
		assertEquals("支付失败", latestToast());
	}

	@Test
	public void szfCardChargeRefusesAShortCardNumber() throws Exception {
		charge(null);
		tapFirstOffer(open(R.id.charge_btn_layout_3, 63));
		assertTrue("card form", m_App.waitForView(65, 5000));
		assertEquals("请输入正确的充值卡卡号！", typeAndTap(R.id.szf_card_cmcc_charge_card_no, "123", R.id.btn_szf_card_cmcc_charge_submit));
	}

	@Test
	public void contactUsOpensFromTheChargeScreen() throws Exception {
		charge(null);
		View text = open(R.id.charge_contact_us_btn, 67).findViewById(R.id.charge_contact_us_text);
		assertTrue(text.isShown() && text.getWidth() > 0);
	}

	/** Taps the pay button of the list's first offer (the list shows the pay config's offers). */
	private static void tapFirstOffer(View screen) {
		ListView offers = (ListView) screen.findViewById(R.id.charge_list_type_list);
		offers.getChildAt(0).findViewById(R.id.charge_item_btn_layout).performClick();
		idle();
	}

	@Test
	public void telecomSmsSendsTheOrderBySms() throws Exception {
		charge("460030000000001");
		View list = open(R.id.charge_btn_layout_1, 62);
		// The tariff button shows on the CMCC SMS list (pay type 16384) alone.
		assertEquals(View.GONE, list.findViewById(R.id.charge_list_standard_btn).getVisibility());
		tapFirstOffer(list);
		ShadowDialog.getLatestDialog().findViewById(R.id.kjcx_sms_charge_dialog_sure_btn).performClick();
		// The stand-in server takes no payment: it refuses the order.
		assertTrue(awaitToast().startsWith("亲，订单获取失败"));
		// An order a server grants, handed in here, goes out by SMS.
		ShadowToast.reset();
		MainController.getInstance().onEvent(order(1003, "LongCode=10659000&Cmd=JJ200T1"));
		idle();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10659000", sms.getDestinationAddress());
		assertEquals("JJ200T1", sms.getText());
		assertEquals("发送完成", latestToast());
	}
}
