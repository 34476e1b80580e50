/*
 * Runs one charge path of the pay list. askPay sends a charge order with fixed channel IDs to the
 * lobby service and opens dialog 7. handleEvent then takes the PayCommonOrderEvent reply, closes
 * that dialog, and either starts the SDK payment through doCharge or shows the reply's message.
 * Order data moves only through the service message and the event, not through fields here.
 */
package cn.jj.mobile.common.pay.umpay;

import android.content.Context;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.pay.ChargeListViewController;
import cn.jj.mobile.common.pay.PayManager;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;
import cn.jj.service.events.IJJEvent;
import cn.jj.service.events.lobby.PayCommonOrderEvent;
import cn.jj.service.msg.lobby.LobbyMessageFactory;
import cn.jj.service.util.DeviceInfo;

public class UmpayViewController extends ChargeListViewController {
	private static final String TAG = "UmpayViewController";
	public static final int requestCode = 888;

	private Context m_Context = null;

	public UmpayViewController(Context context, MainController controller,int abstractPopupStackLayerNumber) {
		super(context, controller,abstractPopupStackLayerNumber);
		m_Context = context;
	}

	/**
	 * 调用联动的支付接口
	 */
	private void doCharge(PayCommonOrderEvent event){
		// Defaults used when the event has no param or the param lacks a key: an empty trade
		// number and pay type 9.
		String tradeNo = "";
		int payType = 9;
		String param = event.getParam();
		if (param != null) {
			// The param is a query-style string split on '&', and each value is the text after its
			// first '='. For example, "tradeNo=A1&payType=3" gives tradeNo "A1" and payType 3. A
			// non-numeric payType value makes Integer.valueOf throw NumberFormatException.
			String[] param_arrarys = param.split("&");
			for (String param_string : param_arrarys)  {
				String v = param_string.substring(param_string.indexOf("=") + 1);
				if (param_string.startsWith("tradeNo") ) {
					tradeNo = v;
				} else if (param_string.startsWith("payType")) {
					payType = Integer.valueOf(v);
				}
			}
		}
		Logger.log(TAG, "doCharge, tradeNo=" + tradeNo + ",payType=" + payType);
		MainController.getInstance().startSdkToPay(tradeNo, payType, requestCode);
	}

	@Override
	protected void askPay(int a_nId, int a_nCoin, int a_nRatio, int a_nGift) {
		// The order takes the amount in fen, so a_nId is multiplied by 100. Coins are divided by
		// 100 with truncation: a_nId 6 and a_nCoin 1050 give nAmount 600 and nCoin 10.
		int nAmount = a_nId * 100;
		int nCoin = a_nCoin / 100;

		Logger.log(TAG, "paySMS, amount="+nAmount+", coin="+nCoin);
		UserInfoBean user = JJServiceInterface.getInstance().askGetUserInfo();
		// Without user info, no order is sent and no dialog is opened.
		if (user != null) {
			// Dialog 7 is destroyed and created again before the order goes out, and handleEvent
			// destroys it when the reply event arrives.
			m_Parent.askDestroyDialog(7);
			m_Parent.askCreateDialog(7);
			JJServiceInterface.getInstance().askSendMsg(
					LobbyMessageFactory.createChargeOrderMsg(
							user.getUserID(), // 用户ID
							nCoin, // 充值的金币数量
							nAmount, // 充值的金额（分）
							1005, // 渠道ID
							2002, // 充值渠道ID
							1001, // 交易方式ID
                            1315, // 交易银行ID
							"", // 充值标题
							DeviceInfo.get(MainController.getInstance().getContext())
							, PayManager.getInstance().getPayGameId()// 支付来源游戏ID
							, a_nRatio, a_nGift));
			Logger.log(TAG, "askPay,"
					+ "userId="+user.getUserID()
					+ ",coin="+nCoin
					+ ",amount="+nAmount
					+ ",agentid=1005,zoneid=2002,typeid=1001,bankid=1315");
		}
	}

	@Override
	protected void createView(){
		super.createView();
	}

	@Override
	public int getPayType() {
		return 2048;
	}

	@Override
	public void handleEvent(IJJEvent event){
		Logger.log(TAG, "handleEvent in");
		// The parent class handles the event first, and the steps below add the order-reply case.
		super.handleEvent(event);

		if(event instanceof PayCommonOrderEvent){
			m_Parent.askDestroyDialog(7);
			PayCommonOrderEvent commevent = (PayCommonOrderEvent) event;
			String orderId = commevent.getOrderID();// 订单号
			int amount = commevent.getAmount(); // 订单金额
			int payTypeId = commevent.getPayTypeID();// 支付类型
			int payTypeSubId = commevent.getPayTypeSubID();// 子支付类型
			boolean isSuccess = commevent.getSuccess();// 请求状态，true：成功 false：失败
			String param = commevent.getParam();// 其他参数
			String syncURL = commevent.getSyncURL();// 同步地址

			Logger.log(TAG, "handleEvent,"
					+ "userId=" + commevent.getUserID()
					+ ",orderId=" + orderId
					+ ",amount=" + amount
					+",payTypeId="+payTypeId
					+",payTypeSubId="+payTypeSubId
					+",success="+isSuccess
					+",param="+param
					+",syncURL="+syncURL
					+",msgParam=" + commevent.getMsgParam());

			// A successful order passes its param to doCharge to start the SDK payment. A failed
			// one shows the event's message parameter through JJUtil.chargePrompt.
			if(commevent.getSuccess()){
				doCharge(commevent);
			}else{
				JJUtil.chargePrompt(commevent.getMsgParam());
			}
		}
	}

}
