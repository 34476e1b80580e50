/*
 * Runs the charge-list screen for the G10086 SMS channel, where an order can be sent only after a
 * login. askPay stores the requested money, gold, scheme and end id, then reads the login state
 * held by MainController. If the login has already succeeded, the order is sent at once. Otherwise
 * a login progress dialog is shown until a CmccSmsLoginResultEvent reaches handleEvent. That event
 * either keeps waiting, prompts failure, or sends the stored order through askOrderReq. The
 * server's PayCommonOrderEvent reply closes the dialogs and goes to doCharge, which splits the
 * reply's param into a billing index and a CP parameter for doPay.
 */
package cn.jj.mobile.common.pay.g10086.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.lobby.common.CommonProgressDialog;
import cn.jj.mobile.common.pay.ChargeListViewController;
import cn.jj.mobile.common.pay.PayManager;
import cn.jj.mobile.common.pay.g10086.event.CmccSmsLoginResultEvent;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.PayCommonOrderEvent;
import cn.jj.service.msg.lobby.LobbyMessageFactory;
import cn.jj.service.util.DeviceInfo;

public class CmccSMSViewController extends ChargeListViewController {
	private static final String TAG = "CmccSMSViewController";
	public CmccSMSViewController(Context a_Context, MainController a_Parent, int a_nViewIndex) {
		super(a_Context, a_Parent, a_nViewIndex);
		m_Context = a_Context;
		MainController.getInstance().askDestroyDialog(16);
	}

	@Override
	protected void askCreateDialog(int a_createDialogID) {
		super.askCreateDialog(a_createDialogID);
		if (Logger.isDebug) {
			Logger.log(TAG, "askCreateDialog IN, id=" + a_createDialogID);
		}
		// The id is recorded even when no activity is available and nothing can be shown.
		m_createDialogID = a_createDialogID;
		Activity activity = m_Parent.getActivity();
		if (activity == null) {
			return;
		}
		switch (a_createDialogID) {
		case DIALOG_ID_CMCC_CHARGE_LOGIN:
			// An existing dialog is reused. The callers in this class destroy it first, so in
			// practice each wait builds a fresh one.
			if (null == mLoginDialog) {
				mLoginDialog = new CommonProgressDialog(activity);
				mLoginDialog.setMessage(PROMPT_STR_LOGIN);
				mLoginDialog.setCanceledOnTouchOutside(false);
				// Cancelling only closes the dialog. The pending order fields stay set, so a later
				// successful login event still sends that order.
				mLoginDialog.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface a_Dialog) {
						// 取消时不做处理
					}
				});
			}
			mLoginDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void askDestroyDialog(int a_destroyDialogID) {
		Logger.log(TAG,"askDestroyDialog in,id="+a_destroyDialogID);
		super.askDestroyDialog(a_destroyDialogID);

		switch (a_destroyDialogID) {
		case DIALOG_ID_CMCC_CHARGE_LOGIN:

			if (null != mLoginDialog && mLoginDialog.isShowing()) {
				mLoginDialog.dismiss();
			}
			// The reference is cleared even when the dialog was not showing, so the next
			// askCreateDialog builds a new one.
			mLoginDialog = null;
			break;
		default:
			break;
		}
	}

	public static final String					PROMPT_STR_LOGIN			= "正在验证充值通道...";																																																		// 登录中提示
	private CommonProgressDialog						mLoginDialog;																																																	// 登录dialog
	public static final int						DIALOG_ID_CMCC_CHARGE_LOGIN	= 0x1005;
	private int mMoney=0;
	private int mGold=0;
	private int mSchemeId=0;
	/**
	 * This is reset to 2 after each sent order, matching its starting value.
	 */
	private int m_nEndMid = 2;	// 充值终端ID
	@Override
	protected void askPay(int a_nMoney, int a_nGold, int a_nSchemeId, int a_nEndMid) {
		mMoney=a_nMoney;
		mGold=a_nGold;
		mSchemeId=a_nSchemeId;
		m_nEndMid=a_nEndMid;
		// Any value other than the four login constants does nothing here, and the stored request
		// simply stays pending.
		int loginState=MainController.getInstance().getG10086LoginState();
		Logger.log(TAG, "askPay in,loginState="+loginState);
		switch(loginState){
		// The failed, none and wait states all reopen the login dialog. The request stays pending
		// until a login result event arrives.
		case CmccSmsLoginResultEvent.G10086_LOGIN_STATE_FALLED:{//登录失败重新登录
			askDestroyDialog(DIALOG_ID_CMCC_CHARGE_LOGIN);
			askCreateDialog(DIALOG_ID_CMCC_CHARGE_LOGIN);
			break;
		}
		case CmccSmsLoginResultEvent.G10086_LOGIN_STATE_NONE:{
			askDestroyDialog(DIALOG_ID_CMCC_CHARGE_LOGIN);
			askCreateDialog(DIALOG_ID_CMCC_CHARGE_LOGIN);
			break;
		}
		case CmccSmsLoginResultEvent.G10086_LOGIN_STATE_WAIT:{
			askDestroyDialog(DIALOG_ID_CMCC_CHARGE_LOGIN);
			askCreateDialog(DIALOG_ID_CMCC_CHARGE_LOGIN);
			break;
		}
		// Only a login that has already succeeded sends the order without waiting.
		case CmccSmsLoginResultEvent.G10086_LOGIN_STATE_SUCCESS:{
			askOrderReq();
			break;
		}
		default:
			break;
		}
	}
	private void askOrderReq(){
		Logger.log(TAG,"askOrderReq in,mMoney="+mMoney+",mGold="+mGold);
		// The order is sent at most once per askPay, because the fields are zeroed after sending.
		// A second success event with no new askPay finds mMoney at 0 and does nothing. Requests
		// with zero or negative money or gold are never sent.
		if(mMoney>0&&mGold>0){
			askOrderReq(mMoney, mGold, mSchemeId, m_nEndMid);
			mMoney=0;
			mGold=0;
			mSchemeId=0;
			m_nEndMid = 2;
		}
	}

	// 发送下单请求
	public void askOrderReq(int a_nMoney, int a_nGold, int a_nSchemeId, int a_nEndMid) {
		// Money is multiplied by 100 and gold is divided by 100 with integer truncation. For
		// example, money 6 and gold 650 give amount 600 and coin 6.
		int amount = a_nMoney * 100;
		int coin = a_nGold / 100;
		Logger.log(TAG, "paySMS, a_nAmount=" + amount + ", coin=" + coin);
		UserInfoBean user = JJServiceInterface.getInstance().askGetUserInfo();
		// Without user info, no dialog is opened and no order message is sent.
		if (null != user) {
			// Dialog 7 is destroyed and then created so that it shows afresh. handleEvent destroys
			// it again when the order reply arrives.
			m_Parent.askDestroyDialog(7);
			m_Parent.askCreateDialog(7);
			// The fixed numbers are the agent, zone, type and bank ids that the log line below
			// names.
			JJServiceInterface.getInstance().askSendMsg(LobbyMessageFactory.createChargeOrder(user.getUserID(), coin, amount, 10270, 2002, 1003, 1401, "",
					DeviceInfo.getDeviceInfo(MainController.getInstance().getContext()), PayManager.getInstance().getPayGameId(), a_nSchemeId, a_nEndMid));
			Logger.log(TAG, "askPay,userId=" + user.getUserID() + ",coin=" + coin + ",a_nAmount=" + amount
					+ ",agentid=10270,zoneid=2002,typeid=1003,bankid=1401");
		}
	}
	@Override
	protected void createView() {
		super.createView();
	}

	@Override
	public int getPayType() {
		return 16384;
	}

	// 处理返回的订单
	@Override
	public void handleEvent(IJJEvent a_Event) {
		Logger.log(TAG, "handleEvent in");
		super.handleEvent(a_Event);
		// 大厅充值领域事件
		if (a_Event instanceof PayCommonOrderEvent) {
			// Every order reply, whether it succeeded or not, closes dialog 2, the login dialog
			// and dialog 7 before doCharge decides what to show.
			m_Parent.askDestroyDialog(2);
			askDestroyDialog(DIALOG_ID_CMCC_CHARGE_LOGIN);
			m_Parent.askDestroyDialog(7);

			PayCommonOrderEvent ev = (PayCommonOrderEvent) a_Event;
			doCharge(ev);

		} else if(a_Event instanceof CmccSmsLoginResultEvent){
			CmccSmsLoginResultEvent event = (CmccSmsLoginResultEvent) a_Event;
			doCmSdkLogin(event);
		}
	}

	/**
	 * 根据登录结果显示等待框、提示失败或发送下单请求
	 * 
	 * @param a_param
	 *            登录结果事件
	 */
	private void doCmSdkLogin(CmccSmsLoginResultEvent a_param) {
		int loginState = a_param.getLoginState();
		Logger.log(TAG, "doCmSdkLogin in,loginState=" + loginState);
		
		// The login dialog is closed first in every case, so only the wait state brings it back.
		askDestroyDialog(DIALOG_ID_CMCC_CHARGE_LOGIN);
		switch (loginState) {
		case CmccSmsLoginResultEvent.G10086_LOGIN_STATE_WAIT: 
			askCreateDialog(DIALOG_ID_CMCC_CHARGE_LOGIN);
			break;
		case CmccSmsLoginResultEvent.G10086_LOGIN_STATE_FALLED:
			JJUtil.prompt(MainController.getInstance().getActivity(), "充值通道验证失败，请您稍后重试");
			break;
		case CmccSmsLoginResultEvent.G10086_LOGIN_STATE_SUCCESS:
			askOrderReq();
			break;
		default:
			break;
		}
	}

	/**
	 * 从参数中取出计费索引和CP参数后支付
	 * 
	 * @param cpParam
	 */
	public static void doPay(final String cpParam) {
		// Both parts come from the same string. For example, "a=12&b=xyz" gives the billing index
		// "12" (between the first '=' and the first '&') and the CP parameter "xyz" (the text
		// after the last '=').
		final String billingIndex = getBillingIndexFromParam(cpParam);
		final String appid = getCpParamFromParam(cpParam);
		doPay(billingIndex, appid);
	}

	/**
	 * @param paramInfo
	 *            索引
	 * @param appid
	 *            CP参数
	 */
	private static void doPay(final String paramInfo, final String appid) {
		
	}

	/**
	 * 获取索引
	 * 
	 * @param param
	 *            服务器返回的SDK交互参数
	 * @return 返回计费交互索引
	 */
	public static String getBillingIndexFromParam(final String param) {
		String billingIndex = "";
		// A null or empty param returns an empty string. Otherwise the first '=' and the first '&'
		// found anywhere in the string bound the result.
		if (null != param && !"".equals(param)) {
			int start = param.indexOf("=");
			int end = param.indexOf("&");
			billingIndex = param.substring(start + 1, end);
		}
		Logger.log(TAG, "getBillingIndexFromParam in,billingIndex="+billingIndex);
		return billingIndex;
	}

	/**
	 * 获取适用于SDK使用的CP参数
	 * 
	 * @param param
	 *            服务器返回的SDK交互参数
	 * @return 适用于SDK使用的CP参数
	 */
	public static String getCpParamFromParam(final String param) {
		String appid = "";
		if (null != param && !"".equals(param)) {
			// split drops trailing empty strings, so a param ending in '=' yields the segment
			// before it. For example, "a=1&b=" gives "1&b".
			String[] paramInfoArray = param.split("=");
			appid = paramInfoArray[paramInfoArray.length - 1];
		}
		Logger.log(TAG, "getCpParamFromParam in,cpParam="+appid);
		return appid;
	}
	// 充值
	public void doCharge(PayCommonOrderEvent a_Event) {
		// A failed reply shows the server's message. A successful reply with an empty param
		// prompts that the order failed, and any other param goes to doPay.
		if (a_Event.getSuccess()) {
			String param = a_Event.getParam();
			Logger.log(TAG, "doCharge in,param=" + param);
			if (!"".equals(param)) {
				doPay(param);
			} else {
				JJUtil.prompt(MainController.getInstance().getActivity(), "下单失败，请您稍后重试！");
			}
		} else {
			JJUtil.chargePrompt(a_Event.getMsgParam());
		}
	}
	@Override
	public void onInactive() {
		super.onInactive();
		// Closing the login dialog here keeps it from staying open once this screen is no longer
		// active.
		askDestroyDialog(DIALOG_ID_CMCC_CHARGE_LOGIN);
	}


}
