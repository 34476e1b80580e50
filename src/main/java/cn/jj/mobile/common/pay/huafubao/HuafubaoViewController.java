/*
 * Runs the charge-list screen that pays through the Huafubao library. askPay shows dialog 7 and
 * sends a charge-order message built from the selected money and gold. The server's
 * PayCommonOrderEvent reply arrives in handleEvent, which closes that dialog. Only a successful
 * reply with pay type 1003 goes on to doCharge. doCharge parses the reply's '&'-separated
 * key=value param into a map and passes it to a Huafubao instance whose listener prompts the user
 * with the result.
 */
package cn.jj.mobile.common.pay.huafubao;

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

import com.umpay.huafubao.Huafubao;
import com.umpay.huafubao.HuafubaoListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 话付宝充值界面的控制器
 * 
 */
public class HuafubaoViewController extends ChargeListViewController {

	private static final String TAG = "HuafubaoViewController";
	Context						m_Context		= null;

	public HuafubaoViewController(Context a_Context, MainController a_Parent, int a_nViewIndex) {
		super(a_Context, a_Parent, a_nViewIndex);
		m_Context = a_Context;
	}

	@Override
	protected void createView() {
		super.createView();
	}

	@Override
	public int getPayType() {
		return 1024;
	}

	// 处理返回的订单
	@Override
	public void handleEvent(IJJEvent a_Event) {
		Logger.log(TAG, "handleEvent in, event = " + a_Event);
		super.handleEvent(a_Event);
		if (a_Event instanceof PayCommonOrderEvent) {
			// Dialog 7 was opened by askPay. It is closed for every order reply before success is
			// checked.
			m_Parent.askDestroyDialog(7);

			PayCommonOrderEvent ev = (PayCommonOrderEvent) a_Event;
			String orderId = ev.getOrderID();
			int amount = ev.getAmount();
			int payTypeId = ev.getPayTypeID();
			int payTypeSubId = ev.getPayTypeSubID();
			boolean success = ev.getSuccess();
			String param = ev.getParam();
			String syncURL = ev.getSyncURL();
			Logger.log(TAG, "handleEvent,userId=" + ev.getUserID() + ",orderId=" + orderId + ",amount=" + amount + ",payTypeId=" + payTypeId + ",payTypeSubId=" + payTypeSubId
					+ ",success=" + success + ",param=" + param + ",syncURL=" + syncURL + ",msgParam=" + ev.getMsgParam());
			if (ev.getSuccess()) {
				// Successful replies with any pay type other than 1003 are only logged.
				switch (ev.getPayTypeID()) {
				case 1003: {
					doCharge(ev);
					break;
				}
				default:
					break;
				}
			} else {
				JJUtil.chargePrompt(ev.getMsgParam());
			}

		}
	}

	// 充值
	private void doCharge(PayCommonOrderEvent a_Event) {
		Huafubao hfb = new Huafubao(MainController.getInstance().getActivity(), new HuafubaoListener() {
			@Override
			public void onProcessComplete(String s) {
				Logger.log(TAG, "onProcessComplete, " + s);
				// The status is the text before the first ';'. "1" means success, "2" means
				// unknown and "0" means failure, and any other status shows no prompt.
				if (s.split(";")[0].equals("1")) {
					m_Parent.askPrompt("充值成功");
				} else if (s.split(";")[0].equals("2")) {
					m_Parent.askPrompt("充值结果未知");
				} else if (s.split(";")[0].equals("0")) {
					m_Parent.askPrompt("充值失败");
				}
			}
		});
		// Every field starts as an empty string, so a null param or a missing key sends an empty
		// value for that field.
		String merId = "";
		String goodsId = "";
		String orderId = "";
		String merDate = "";
		String amount = "";
		String merPriv = "";
		String expand = "";
		String goodsInf = "";
		String param = a_Event.getParam();
		if (null != param) {
			String[] items = param.split("&");
			for (String item : items) {
				// Only the first '=' separates key from value, so values may themselves contain
				// '='. An item with no '=' gives index -1, and the whole item becomes the value.
				int start = item.indexOf("=");
				String value = item.substring(start + 1);
				// Keys are matched by case-sensitive prefix. The param must use "MerId", while the
				// map below stores it as "merId".
				if (item.startsWith("MerId")) {
					merId = value;
				} else if (item.startsWith("goodsId")) {
					goodsId = value;
				} else if (item.startsWith("orderId")) {
					orderId = value;
				} else if (item.startsWith("merDate")) {
					merDate = value;
				} else if (item.startsWith("amount")) {
					amount = value;
				} else if (item.startsWith("merPriv")) {
					merPriv = value;
				} else if (item.startsWith("expand")) {
					expand = value;
				} else if (item.startsWith("goodsInf")) {
					goodsInf = value;
				}
			}
		}
		Logger.log(TAG, "doCharge IN,merId = " + merId + ",goodsId = " + goodsId + ",orderId = " + orderId + ",merDate = " + merDate + ",amount = " + amount + ",merPriv = " + merPriv
				+ ",expand = " + expand + ",goodsInf = " + goodsInf);
		Map<String, String> args = new HashMap<String, String>();
		args.put("merId", merId);
		args.put("goodsId", goodsId);
		args.put("orderId", orderId);
		args.put("merDate", merDate);
		args.put("amount", amount);
		args.put("merPriv", merPriv);
		args.put("expand", expand);
		args.put("goodsInf", goodsInf);
		hfb.a(args, true);
	}

	@Override
	protected void askPay(int a_nMoney, int a_nGold, int a_nSchemeId, int a_nEndMid) {
		// Integer division truncates the gold. For example, money 10 and gold 1099 give amount
		// 1000 and coin 10.
		int amount = a_nMoney * 100;
		int coin = a_nGold / 100;
		Logger.log(TAG, "paySMS, amount=" + amount + ", coin=" + coin);
		UserInfoBean user = JJServiceInterface.getInstance().askGetUserInfo();
		// Without user info, nothing is sent and no dialog is opened. Unlike the SMS controller,
		// there is no login step before the order.
		if (null != user) {
			m_Parent.askDestroyDialog(7);
			m_Parent.askCreateDialog(7);
			JJServiceInterface.getInstance().askSendMsg(LobbyMessageFactory
					.createChargeOrder(user.getUserID(), coin, amount, 1005, 2002, 1003, 1314, "",
							DeviceInfo.getDeviceInfo(MainController.getInstance().getContext()), PayManager.getInstance().getPayGameId(), a_nSchemeId, a_nEndMid));

			Logger.log(TAG, "askPay,userId=" + user.getUserID() + ",coin=" + coin + ",amount=" + amount
					+ ",agentid=1005,zoneid=2002,typeid=1003,bankid=1314");
		}
	}
}
