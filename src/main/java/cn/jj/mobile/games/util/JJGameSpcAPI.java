/*
 * Central factory for the lobby screens: each static method takes an Android Context plus what one
 * screen needs, usually its controller, and returns a newly constructed view typed as a plain
 * View. Callers going through these methods see only View and the controller type, not the
 * concrete view class. The methods hold no state and do not call each other, so they can be used
 * in any order. Every call constructs a fresh view and passes its arguments, including any ids,
 * title or listener, to that view's constructor unchanged.
 */
package cn.jj.mobile.games.util;

import android.content.Context;
import android.view.View;

import cn.jj.mobile.common.controller.ViewController;
import cn.jj.mobile.common.lobby.common.WareComposeResultListener;
import cn.jj.mobile.common.lobby.controller.AboutViewController;
import cn.jj.mobile.common.lobby.controller.AccountListViewController;
import cn.jj.mobile.common.lobby.controller.BindMobileViewController;
import cn.jj.mobile.common.lobby.controller.ChargeViewController;
import cn.jj.mobile.common.lobby.controller.DrawMoneyViewController;
import cn.jj.mobile.common.lobby.controller.ExchangePrizeDetailViewController;
import cn.jj.mobile.common.lobby.controller.ExchangePrizeRealObjectRuler;
import cn.jj.mobile.common.lobby.controller.ExchangePrizeViewContrller;
import cn.jj.mobile.common.lobby.controller.GetBackPasswdViewController;
import cn.jj.mobile.common.lobby.controller.GetJoinMatchCardViewController;
import cn.jj.mobile.common.lobby.controller.HelpViewController;
import cn.jj.mobile.common.lobby.controller.InventoryViewController;
import cn.jj.mobile.common.lobby.controller.JJLoginViewController;
import cn.jj.mobile.common.lobby.controller.LobbyViewController;
import cn.jj.mobile.common.lobby.controller.MobileRegisterViewController;
import cn.jj.mobile.common.lobby.controller.ModifyNickNameViewController;
import cn.jj.mobile.common.lobby.controller.NormalRegisterViewController;
import cn.jj.mobile.common.lobby.controller.PersonalCenterViewController;
import cn.jj.mobile.common.lobby.controller.RegisterSelectViewController;
import cn.jj.mobile.common.lobby.controller.SettingViewController;
import cn.jj.mobile.common.lobby.controller.SwitchViewController;
import cn.jj.mobile.common.lobby.controller.TitleDetailViewController;
import cn.jj.mobile.common.lobby.controller.WareComposeViewController;
import cn.jj.mobile.common.util.JJGameSpcAPIBase;
import cn.jj.mobile.games.mahjong.controller.MahjongLoginInputController;
import cn.jj.mobile.games.view.AboutView;
import cn.jj.mobile.games.view.AccountListView;
import cn.jj.mobile.games.view.BindMobileView;
import cn.jj.mobile.games.view.ChargeView;
import cn.jj.mobile.games.view.DrawMoneyView;
import cn.jj.mobile.games.view.ExchangePrizeDetailView;
import cn.jj.mobile.games.view.ExchangePrizeRealObjectRulerView;
import cn.jj.mobile.games.view.ExchangePrizeView;
import cn.jj.mobile.games.view.ExchangeTypeView;
import cn.jj.mobile.games.view.GetBackPasswdView;
import cn.jj.mobile.games.view.GetJoinMatchCardView;
import cn.jj.mobile.games.view.HelpView;
import cn.jj.mobile.games.view.InventoryView;
import cn.jj.mobile.games.view.JJLoginView;
import cn.jj.mobile.games.view.LobbyView;
import cn.jj.mobile.games.view.LoginInputView;
import cn.jj.mobile.games.view.MobileRegisterView;
import cn.jj.mobile.games.view.ModifyNickNameView;
import cn.jj.mobile.games.view.NormalRegisterView;
import cn.jj.mobile.games.view.PersonalCenterView;
import cn.jj.mobile.games.view.RegisterSelectView;
import cn.jj.mobile.games.view.SettingView;
import cn.jj.mobile.games.view.SwitchView;
import cn.jj.mobile.games.view.TitleDetailView;
import cn.jj.mobile.games.view.WareComposeResultView;
import cn.jj.mobile.games.view.WareComposeView;
import cn.jj.service.data.db.WareComposeItem;

/**
 * Extends JJGameSpcAPIBase; the methods declared here are static, so they are reached through the
 * class name and hide, rather than override, any static method of the same signature in the base.
 */
public class JJGameSpcAPI extends JJGameSpcAPIBase{
	/**
	 * Each factory builds a new view on every call, so calling one twice gives two independent
	 * views bound to the same controller.
	 */
	public static View createAboutView(Context context, AboutViewController controller) {
		return new AboutView(context, controller);
	}
	
	public static View createAccountListView(Context context, AccountListViewController controller) {
		return new AccountListView(context, controller);
	}
	
	public static View createBindMobileView(Context context, BindMobileViewController controller) {
		return new BindMobileView(context, controller);
	}
	
	public static View createChargeView(Context context, ChargeViewController controller) {
		return new ChargeView(context, controller);
	}
	
	public static View createDrawMoneyView(Context context, DrawMoneyViewController controller) {
		return new DrawMoneyView(context, controller);
	}
	
	/**
	 * itemId is handed straight to the detail view, which decides what to show from it; no range
	 * or existence check is made here.
	 */
	public static View createExchangePrizeDetailView(Context context, ExchangePrizeDetailViewController controller, int itemId) {
		return new ExchangePrizeDetailView(context, controller, itemId);
	}
	
	public static View createExchangePrizeRealObjectRulerView(Context context, ExchangePrizeRealObjectRuler viewController ) {
		return new ExchangePrizeRealObjectRulerView(context, viewController);
	}
	
	public static View createExchangePrizeView(Context context, ExchangePrizeViewContrller viewController) {
		return new ExchangePrizeView(context, viewController);
	}
	
	/**
	 * Unlike the other factories, the title string comes first and the controller is the generic
	 * ViewController, so any controller type can host this view; type is forwarded as given.
	 */
	public static View createExchangeTypeView(String titleString, Context context, int type, ViewController controller) {
		return new ExchangeTypeView(titleString, context, type, controller);
	}
	
	public static View createGetBackPasswdView(Context context, GetBackPasswdViewController viewController) {
		return new GetBackPasswdView(context, viewController);
	}
	
	public static View createGetJoinMatchCardView(Context context, GetJoinMatchCardViewController controller) {
		return new GetJoinMatchCardView(context, controller);
	}
	
	public static View createHelpView(Context context, HelpViewController contreller) {
		return new HelpView(context, contreller);
	}
	
	public static View createInventoryView(Context context, InventoryViewController controller) {
		return new InventoryView(context, controller);
	}
	
	public static View createJJLoginView(Context context, JJLoginViewController controller) {
		return new JJLoginView(context, controller);
	}
	
	/**
	 * gameId and subId reach the lobby view unchanged; they are not checked here against the ids
	 * listed by JJUtil.getGameIds.
	 */
	public static View createLobbyView(Context context, LobbyViewController controller, int gameId, int subId) {
		return new LobbyView(context, controller, gameId, subId);
	}
	
	/**
	 * The login input view is bound to the mahjong-specific MahjongLoginInputController rather
	 * than to a controller from the lobby package.
	 */
	public static View createLoginInputView(Context context, MahjongLoginInputController controller) {
		return new LoginInputView(context, controller);
	}
	
	public static View createMobileRegisterView(Context context, MobileRegisterViewController controller) {
		return new MobileRegisterView(context, controller);
	}
	
	public static View createModifyNickNameView(Context context, ModifyNickNameViewController controller) {
		return new ModifyNickNameView(context, controller);
	}
	
	public static View createNormalRegisterView(Context context, NormalRegisterViewController controller) {
		return new NormalRegisterView(context, controller);
	}
	
	public static View createPersonalCenterView(Context context, PersonalCenterViewController controller) {
		return new PersonalCenterView(context, controller);
	}
	
	public static View createRegisterSelectView(Context context, RegisterSelectViewController controller) {
		return new RegisterSelectView(context, controller);
	}
	
	public static View createSettingView(Context context, SettingViewController controller) {
		return new SettingView(context, controller);
	}
	
	public static View createSwitchView(Context context, SwitchViewController controller) {
		return new SwitchView(context, controller);
	}
	
	public static View createTitleDetailView(Context context, TitleDetailViewController contreller) {
		return new TitleDetailView(context, contreller);
	}
	
	/**
	 * The result view is driven by the composed WareComposeItem and a WareComposeResultListener
	 * instead of a controller; gameId is passed through as given.
	 */
	public static View createWareComposeResultView(Context context, WareComposeItem item, WareComposeResultListener listener, int gameId) {
		return new WareComposeResultView(context, item, listener, gameId);
	}
	
	/**
	 * The compose screen and its result screen come from separate factories: this one takes the
	 * controller, while createWareComposeResultView takes the item and listener.
	 */
	public static View createWareComposeView(Context context, WareComposeViewController controller) {
		return new WareComposeView(context, controller);
	}
}
