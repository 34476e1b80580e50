package cn.jj.mobile.lobby.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Gallery;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.def.ViewDefine;
import cn.jj.mobile.common.service.JJServiceInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The lobby's match list of a zone and a sign-up from it, from Main against the stand-in server, until the game starts. */
public class SignupGameFlowTest extends AppRun.WithServer {

	@Test
	public void aSignUpOnAMatchItemStartsTheGame() throws Exception {
		app.guestAtTheMainMenu();
		Dialog detail = app.openMatchItem(R.id.lobby_zone_btn_1);
		assertTrue("match pages", ((Gallery) app.find(R.id.lobby_match_list_gallery)).getCount() > 0);
		assertTrue("match detail", detail != null && detail.isShowing());
		detail.findViewById(R.id.match_item_detail_signup).performClick();
		assertTrue("game screen", app.waitForView(ViewDefine.IDENTIFIER_GAME, 20000));
	}

	/** A player signs up for the quick match (zone 2) with its first fee, 1000 gold: his gold goes down by it. */
	@Test
	public void aPaidSignUpTakesItsFee() throws Exception {
		app.logIn("jjplayer", "123456");
		Dialog detail = app.openMatchItem(R.id.lobby_zone_btn_2);
		assertEquals("1000金币", ((TextView) detail.findViewById(R.id.match_item_detail_signup_fee)).getText().toString());
		detail.findViewById(R.id.match_item_detail_signup).performClick();
		assertTrue("game screen", app.waitForView(ViewDefine.IDENTIFIER_GAME, 20000));
		assertTrue("gold", app.idleUntil(() -> JJServiceInterface.getInstance().askGetUserInfo().getGold() == 4000, 5000));
	}

	/**
	 * A player with less gold than the quick match's fee (the stand-in's mahjong has 800, the fee
	 * 1000 gold or a match card) can't sign up; its sign-up offers the charge screen.
	 */
	@Test
	public void aPlayerShortOfGoldIsOfferedTheCharge() throws Exception {
		app.logIn("mahjong", "888888");
		Dialog detail = app.openMatchItem(R.id.lobby_zone_btn_2);
		assertEquals("报名条件不满足", ((TextView) detail.findViewById(R.id.match_item_detail_signup_fee)).getText().toString());
		detail.findViewById(R.id.match_item_detail_signup).performClick();
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("金币不足", ((TextView) offer.findViewById(R.id.common_alert_dialog_title)).getText().toString());
		offer.findViewById(R.id.common_alert_dialog_btn_1).performClick();
		assertTrue("charge screen", app.waitForView(ViewDefine.IDENTIFIER_CHARGE, 5000));
	}
}
