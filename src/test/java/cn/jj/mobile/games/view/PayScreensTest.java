package cn.jj.mobile.games.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.def.ViewDefine;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.service.data.config.ServerConfig;

import com.sun.net.httpserver.HttpServer;
import com.umpay.creditcard.android.UmpayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import stub.alipay.AlipayUpdateServer;

/**
 * Each pay screen, from the main menu's charge button of a logged-in player (with a SIM card of
 * the operator whose SMS payment it is): the first offer's order, granted by the stand-in server,
 * goes to the pay SDK's stand-in, which ends it unpaid; the player's gold stays as it was.
 */
public class PayScreensTest extends ScreenTestBase {

	/** The player's gold when he chose his pay type. */
	private int m_Gold;

	/** Runs the main looper until a toast shows, for work that ends on another thread. */
	private static String awaitToast() throws InterruptedException {
		for (int i = 0; i < 200 && latestToast() == null; i++) {
			idle();
			Thread.sleep(10);
		}
		return latestToast();
	}

	private static int gold() {
		return JJServiceInterface.getInstance().askGetUserInfo().getGold();
	}

	/** Opens a pay type's list from the charge screen and taps its first offer, whose order goes to the server. */
	private View payFirstOffer(int button, int id) throws Exception {
		m_Gold = gold();
		View list = open(button, id);
		tapFirstOffer(list);
		return list;
	}

	/** The pay SDK's answer, once the server granted an order: the player's gold as it was. */
	private String unpaid() throws InterruptedException {
		String answer = awaitToast();
		assertNotNull("order", m_Server.lastOrder());
		assertEquals(m_Gold, gold());
		return answer;
	}

	/** Logs in and opens the charge screen, the phone holding a SIM card of this subscriber id (null: none). */
	private void charge(String subscriberId) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		for (Context c : new Context[] { app, m_Main }) {
			shadowOf((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(subscriberId);
		}
		m_App.logIn("jjplayer", "123456");
		open(R.id.login_frame_charge_btn, ViewDefine.IDENTIFIER_CHARGE);
	}

	@Test
	public void alipayEndsUnpaid() throws Exception {
		charge(null);
		payFirstOffer(R.id.charge_btn_layout_1, ViewDefine.IDENTIFIER_CHARGE_ALIPAY);
		assertEquals("亲！支付失败，中途取消支付！", unpaid());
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
			open(R.id.charge_btn_layout_1, ViewDefine.IDENTIFIER_CHARGE_ALIPAY);
			assertEquals("支付宝未安装，无法支付！", awaitToast());
			assertTrue(alipay.getLastRequest(), alipay.getLastRequest().contains("\"action\":\"update\""));
		} finally {
			alipay.stop();
		}
	}

	/** The plug-in offered for download: once fetched, the installer gets it through the app's file provider. */
	@Test
	public void alipayPlugInDownloadOpensTheInstaller() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).removePackage("com.alipay.android.app");
		charge(null);
		HttpServer plugIn = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		String url = "http://localhost:" + plugIn.getAddress().getPort();
		plugIn.createContext("/", exchange -> {
			byte[] body = (exchange.getRequestURI().getPath().endsWith(".apk") ? "PK"
					: "{\"needUpdate\":\"true\",\"updateUrl\":\"" + url + "/alipay.apk\"}").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		plugIn.start();
		try {
			try (FileOutputStream o = new FileOutputStream(new File(app.getFilesDir(), "server_config.xml"))) {
				o.write(("<server_config><last_update>3</last_update><alipay_url>" + url
						+ "/x.htm</alipay_url></server_config>").getBytes("UTF-8"));
			}
			ServerConfig.getInstance().init(app);
			open(R.id.charge_btn_layout_1, ViewDefine.IDENTIFIER_CHARGE_ALIPAY);
			for (int i = 0; i < 200 && ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_dialog_btn_1) == null; i++) {
				idle();
				Thread.sleep(10);
			}
			ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_dialog_btn_1).performClick();
			Intent install = null;
			for (int i = 0; i < 200 && install == null; i++) {
				idle();
				Thread.sleep(10);
				install = shadowOf(app).getNextStartedActivity();
			}
			assertEquals("content", install.getData().getScheme());
			assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		} finally {
			plugIn.stop(0);
		}
	}

	@Test
	public void woVacEndsUnpaid() throws Exception {
		charge("460010000000001");
		payFirstOffer(R.id.charge_btn_layout_1, ViewDefine.IDENTIFIER_CHARGE_WOVAC);
		assertEquals("亲！支付失败，未支付", unpaid());
	}

	@Test
	public void huafubaoEndsUnpaid() throws Exception {
		charge("460000000000001");
		payFirstOffer(R.id.charge_btn_layout_1, ViewDefine.IDENTIFIER_CHARGE_HUAFUBAO);
		assertEquals("充值失败", unpaid());
	}

	@Test
	public void umpayBankCardEndsUnpaid() throws Exception {
		charge(null);
		payFirstOffer(R.id.charge_btn_layout_2, ViewDefine.IDENTIFIER_CHARGE_UMPAY);
		ShadowActivity main = shadowOf(m_Main);
		ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		assertTrue("bank card screen", m_App.idleUntil(() -> (started[0] = main.getNextStartedActivityForResult()) != null, 10000));
		assertEquals(UmpayActivity.class.getName(), started[0].intent.getComponent().getClassName());
		assertEquals(m_Server.lastOrder(), started[0].intent.getStringExtra("tradeNo"));
		Activity umpay = Robolectric.buildActivity(UmpayActivity.class, started[0].intent).setup().get();
		ShadowActivity shadowUmpay = shadowOf(umpay);
		main.receiveResult(started[0].intent, shadowUmpay.getResultCode(), shadowUmpay.getResultIntent());
		assertEquals("支付失败", unpaid());
	}

	@Test
	public void szfCardChargeRefusesAShortCardNumber() throws Exception {
		charge(null);
		tapFirstOffer(open(R.id.charge_btn_layout_3, ViewDefine.IDENTIFIER_CHARGE_SZF_LIST_CMCC));
		assertTrue("card form", m_App.waitForView(ViewDefine.IDENTIFIER_CHARGE_SZF_CMCC, 5000));
		assertEquals("请输入正确的充值卡卡号！", typeAndTap(R.id.szf_card_cmcc_charge_card_no, "123", R.id.btn_szf_card_cmcc_charge_submit));
	}

	@Test
	public void contactUsOpensFromTheChargeScreen() throws Exception {
		charge(null);
		View text = open(R.id.charge_contact_us_btn, ViewDefine.IDENTIFIER_CHARGE_CONTACT_US).findViewById(R.id.charge_contact_us_text);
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
		View list = payFirstOffer(R.id.charge_btn_layout_1, ViewDefine.IDENTIFIER_CHARGE_TELECOM);
		// The tariff button shows on the CMCC SMS list (pay type 16384) alone.
		assertEquals(View.GONE, list.findViewById(R.id.charge_list_standard_btn).getVisibility());
		ShadowDialog.getLatestDialog().findViewById(R.id.kjcx_sms_charge_dialog_sure_btn).performClick();
		// The order the server grants goes out by SMS, its number in the command.
		assertEquals("发送完成", unpaid());
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10659020511119", sms.getDestinationAddress());
		assertTrue(sms.getText(), sms.getText().endsWith(m_Server.lastOrder()));
	}
}
