/*
 * Default lobby hooks with no game-specific behaviour: every create...View factory returns null,
 * every hall... method has an empty body, and createJJCommonDiagView returns a bare AlertDialog.
 * All members are static and hold no state, so they can be called in any order and their arguments
 * have no effect.
 */
package cn.jj.mobile.common.util;

import android.app.AlertDialog;
import android.app.Dialog;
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
import cn.jj.mobile.common.lobby.controller.LoginInputController;
import cn.jj.mobile.common.lobby.controller.MobileRegisterViewController;
import cn.jj.mobile.common.lobby.controller.ModifyNickNameViewController;
import cn.jj.mobile.common.lobby.controller.NormalRegisterViewController;
import cn.jj.mobile.common.lobby.controller.PersonalCenterViewController;
import cn.jj.mobile.common.lobby.controller.RegisterSelectViewController;
import cn.jj.mobile.common.lobby.controller.SettingViewController;
import cn.jj.mobile.common.lobby.controller.SwitchViewController;
import cn.jj.mobile.common.lobby.controller.TitleDetailViewController;
import cn.jj.mobile.common.lobby.controller.WareComposeViewController;
import cn.jj.mobile.common.lobby.view.impl.OnSelectListener;
import cn.jj.mobile.common.pay.alipay.AlipayViewController;
import cn.jj.mobile.common.pay.szf.SZFChargeUnicomViewController;
import cn.jj.mobile.common.task.JJTaskCompDialogListener;
import cn.jj.mobile.common.task.JJTaskDayLoginOnClickListener;
import cn.jj.service.data.db.WareComposeItem;

import java.util.List;

public class JJGameSpcAPIBase {

    /**////////////Lobby////////////**/
    
    public static void hallAddSignupData(List v_htData){    }
    


    /**
     * Returns null for any context and controller, so no login view comes from this default.
     */
    public static View createJJLoginView(Context c, JJLoginViewController controller) {
        return null;
    }

    /**
     * 创建兑换类型视图
     */
    public static View createExchangeTypeView(String strTitle, Context c, int nType,
            ViewController controller) {
        // Title, type, context and controller are all ignored; the result is null for every input.
        return null;
    }
    
    
    public static View createAboutView(Context c, AboutViewController controller) {
        return null;
    }
    
    public static View createGetBackPasswdView(Context c, GetBackPasswdViewController controller){
        return null;
    }
    
    public static View createHelpView(Context c, HelpViewController controller) {
        return null;
    }
    
    public static View createAlipayView(Context c, AlipayViewController controller) {
        return null;
    }
    
    /**
     * The flag is ignored along with the other arguments.
     */
    public static View createLobbyView(Context c, LobbyViewController controller, int nFlag) {
		return null;
	}

	/**
	 * No view is built, and the select listener is never called.
	 */
	public static View createExitAppDialogView(Context c, OnSelectListener nSelectListener) {
		return null;
	}
	
	public static View createChargeView(Context c, ChargeViewController controller){
		return null;
	}
	
	public static View createExchangePrizeView(Context c, ExchangePrizeViewContrller controller){
		return null;
	}
	 
	/**
	 * The category type has no effect; the result is always null.
	 */
	public static View createExchangePrizeDetailView(Context c, ExchangePrizeDetailViewController controller, int nCategoryType){
		return null;
	}

	public static View createExchangePrizeRealObjectRulerView(Context c, ExchangePrizeRealObjectRuler controller){
	    return null;
	}
	
	/**
	 * Type and task ID are ignored, and the listener is never called.
	 */
	public static View createJJTaskCompleteView(Context c, int nType, int nTaskId,JJTaskCompDialogListener listener) {
		return null;
	}
	
	public static View createJJTaskDayLoginView(Context c, JJTaskDayLoginOnClickListener listener) {
		return null;
	}

	public static View createWareComposeView(Context c, WareComposeViewController controller){
	    return null;
	}
	
	/**
	 * The compose item and buy listener are unused; no result view is produced.
	 */
	public static View createWareComposeResultView(Context c, WareComposeItem item, WareComposeResultListener buyButListener){
	    return null;
	}
	
	public static View createGetJoinMatchCardView(Context c, GetJoinMatchCardViewController controller) {
		return null;
	}
	
	/**
	 * 隐藏大厅的铜豆，游戏如果要显示，则覆盖次方法
	 */
	public static void hallAddPlayerAmount(List v_htData){
		
	}
	
	
	
	/**
	 * The only hook here that returns an object: a new AlertDialog per call, with no title,
	 * message or buttons set.
	 */
	public static Dialog createJJCommonDiagView(Context context) {
		return new AlertDialog.Builder(context).create();
	}
	
	/**
	 * The package info string and controller are ignored.
	 */
	public static void hallUpdatePackageInfo(ViewController m_curViewController, String packgetInfo) {

	}
	
	/**
	 * Does nothing, so match configuration stays as it is.
	 */
	public static void hallUpdateMatchsConfig() {

	}
	
	/**
	 * Does nothing, so game configuration stays as it is.
	 */
	public static void hallUpdateGameConfig() {

	}

	/**
	 * The list is not modified.
	 */
	public static void hallAddMatchPoint(List v_htData) {
		
	}
	
	/**
	 * Does nothing, so no tourney info request is sent from this default.
	 */
	public static void hallSendGetSpecificTourneyInfoReq() {
	}
	
	/**
	 * The tourney list is not modified.
	 */
	public static void hallAddTourneyData(List v_htData) {
		
	}
	
	/**
	 * This factory and the view factories after it all return null regardless of context or
	 * controller.
	 */
	public static View createPersonalCenterView(Context c, PersonalCenterViewController controller){
	    return null;
	}
	
	public static View createBindMobileView(Context c, BindMobileViewController controller){
		return null;
	}
	
	public static View createSZFView(Context c, SZFChargeUnicomViewController controller) {
		return null;
	}
	
	public static View createSwitchView(Context c, SwitchViewController controller){
		return null;
	}
	
	public static View createTitleDetailView(Context c, TitleDetailViewController controller){
	    return null;
	}
	
	public static View createNormalRegisterView(Context c, NormalRegisterViewController controller) {
		return null;
	}
	
	public static View createSettingView(Context c, SettingViewController controller) {
		return null;
	}
	
	public static View createModifyNickNameView(Context c, ModifyNickNameViewController controller) {
		return null;
	}

	public static View createRegisterSelectView(Context c, RegisterSelectViewController controller) {
		return null;
	}
	
	public static View createAccountListView(Context c, AccountListViewController controller) {
		return null;
	}
	
	public static View createMobileRegisterView(Context c, MobileRegisterViewController controller) {
		return null;
	}
	
	public static View createLoginInputView(Context c, LoginInputController controller) {
		return null;
	}
	
	public static View createDrawMoneyView(Context c, DrawMoneyViewController controller){
	    return null;
	}
	
	public static View createInventoryView(Context c, InventoryViewController controller){
	    return null;
	}
	
}
