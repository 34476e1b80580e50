/*
 * Builds pay-order requests for the lobby service and receives their results. reqOrder gets the
 * user info, checks the pay type and amount with checkOrderParam, converts the amount to coins
 * with initCoin, and sends a pay-order message with device info and the game id from getPayGameId.
 * ackOrder splits the server's answer into orderSuccess or orderFailed, which do nothing in this
 * class. A single shared instance comes from getInstance.
 */
package cn.jj.mobile.common.pay;

import android.app.Activity;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;
import cn.jj.service.events.lobby.PayCommonOrderEvent;
import cn.jj.service.msg.lobby.LobbyMessageFactory;
import cn.jj.service.util.DeviceInfo;

public class PayManager {

	private static final String TAG = "PayManager";

	public static final int PW_AGENT_MALIPAY = 1025;
	public static final int PW_AGENT_WOVAC = 1032;
	public static final int PW_AGENT_HAOLIANLUO = 1016;
	/**
	 * 联动优势
	 */
	public static final int PW_AGENT_LIANDONGYOUSHI = 1005;
	/**
	 * 移动代理
	 */
	public static final int PW_AGENT_CMCC_GAME = 1027;

	/**
	 * 翼支付
	 */
	public static final int PW_AGENT_EGAME = 1028;

	public static final int PW_AGENT_KONGJIANCHANGXIANG = 1034;

	public static final int PW_TYPE_NET_BANK = 1001;
	public static final int PW_TYPE_WEB_ACCOUNT = 1002;
	public static final int PW_TYPE_SMS = 1003;
	public static final int PW_TYPE_MOBILE_RECHARGE_CARD = 1004;
	public static final int PW_TYPE_GAME_CARD = 1005;
	public static final int PW_TYPE_PHONE = 1006;
	public static final int PW_TYPE_PHONE_BANK = 1007;
	public static final int PW_TYPE_ISP = 1008;
	/**
	 * Bounds of the pay-type range that checkOrderParam accepts, 1001 to 1008 inclusive.
	 */
	public static final int PW_TYPE_MIN = PW_TYPE_NET_BANK;
	public static final int PW_TYPE_MAX = PW_TYPE_ISP;

	public static final int PW_BANK_BANK = 1100;
	public static final int PW_BANK_ICBC = 1101;
	public static final int PW_BANK_ABC = 1102;
	public static final int PW_BANK_BOC = 1103;
	public static final int PW_BANK_CCB = 1104;
	public static final int PW_BANK_BOCO = 1105;
	public static final int PW_BANK_CMBCHINA = 1111;
	public static final int PW_BANK_CMBC = 1112;
	public static final int PW_BANK_SPDB = 1213;
	public static final int PW_BANK_CIB = 1214;
	public static final int PW_BANK_HXB = 1215;
	public static final int PW_BANK_ECITIC = 1216;
	public static final int PW_BANK_CEB = 1217;
	public static final int PW_BANK_SDB = 1218;
	public static final int PW_BANK_BCCB = 1219;
	public static final int PW_BANK_HUAFUBAO = 1314;
	/**
	 * PW_BANK_UNICOM and PW_BANK_WOVAC share the value 1402, so code comparing against one also
	 * matches the other.
	 */
	public static final int PW_BANK_UNICOM = 1402;
	public static final int PW_BANK_WOVAC = 1402;
	public static final int PW_BANK_CMCC = 1401;
	public static final int PW_BANK_ALIPAY = 1301;
	public static final int PW_BANK_UMPAY = 1315;
	public static final int PW_BANK_BAIDU = 1302;
	public static final int PW_BANK_KUAIWAN = 1303;
	public static final int PW_BANK_RENREN = 1304;
	public static final int PW_BANK_KONGJIANCHANGXIANG = 1316;
	public static final int PW_BANK_JUNNET = 1501;
	public static final int PW_BANK_QQ = 1502;
	public static final int PW_BANK_SHENGDA = 1503;
	public static final int PW_BANK_ZHENGTU = 1504;
	public static final int PW_BANK_JJ = 1505;
	public static final int PW_BANK_CT = 1403;

	public static final int PW_ZONE_JJ = 1001;
	public static final int PW_ZONE_JJ_WEBGAME = 2001;
	public static final int PW_ZONE_JJ_MOBILEGAME = 2002;
	public static final int PW_ZONE_JJ_UMPAY = 3002;
	public static final int PW_ZONE_JJ_BAIDU = 3001;
	public static final int PW_ZONE_JJ_KUAIWAN = 3003;
	public static final int PW_ZONE_JJ_RENREN = 3004;
	public static final int PW_ZONE_JJ_HAOLIANLUO = 3005;

	/**
	 * Created on the first getInstance call and kept in this static field from then on.
	 */
	private static PayManager m_Instance = null;

	/**
	 * Rejects any type outside PW_TYPE_MIN..PW_TYPE_MAX. SMS allows only 200, 1000 or 2000, and
	 * recharge cards allow only 3000, 5000 or 10000, while every other type in range passes with
	 * any amount. Example: SMS with 500 gives false, net bank with 1 gives true, and type 999
	 * gives false.
	 */
	private boolean checkOrderParam(int a_nType, int a_nAmount) {
		boolean bRet = false;
		if (a_nType >= PW_TYPE_MIN && a_nType <= PW_TYPE_MAX) {
			switch (a_nType) {
			case PW_TYPE_SMS:
				if (a_nAmount == 200 || a_nAmount == 1000 || a_nAmount == 2000) {
					bRet = true;
				} else {
					bRet = false;
				}
				break;
			case PW_TYPE_MOBILE_RECHARGE_CARD:
				if (a_nAmount == 3000 || a_nAmount == 5000 || a_nAmount == 10000) {
					bRet = true;
				} else {
					bRet = false;
				}
				break;
			default:
				bRet = true;
				break;
			}
		}
		if (Logger.isDebug) {
			Logger.log(TAG, "checkOrderParam OUT, a_nType=" + a_nType
					+ ", a_nAmount=" + a_nAmount + ", bRet=" + bRet);
		}
		return bRet;
	}

	public static PayManager getInstance() {
		if (m_Instance == null) {
			m_Instance = new PayManager();
		}
		return m_Instance;
	}

	/**
	 * Looks up coins from fixed tables: SMS gives 7.5 coins per 100 of amount (1000 gives 75), and
	 * recharge cards give 9.5 per 100 (5000 gives 475). Any other type or amount yields 0, so
	 * reqOrder sends 0 gold for net bank or game card orders.
	 */
	private int initCoin(int a_nPayType, int a_nAmount) {
		if (Logger.isDebug) {
			Logger.log(TAG, "initCoin   a_nPayType=" + a_nPayType
					+ "  a_nAmount=" + a_nAmount);
		}
		int nCoin = 0;
		switch (a_nPayType) {
		case PW_TYPE_SMS: {
			switch (a_nAmount) {
			case 200:
				nCoin = 15;
				break;
			case 1000:
				nCoin = 75;
				break;
			case 2000:
				nCoin = 150;
				break;
			default:
				break;
			}
		}
			break;
		case PW_TYPE_MOBILE_RECHARGE_CARD: {
			switch (a_nAmount) {
			case 3000:
				nCoin = 285;
				break;
			case 5000:
				nCoin = 475;
				break;
			case 10000:
				nCoin = 950;
				break;
			default:
				break;
			}
		}
			break;
		default:
			break;
		}
		if (Logger.isDebug) {
			Logger.log(TAG, "initCoin OUT, nCoin=" + nCoin);
		}
		return nCoin;
	}

	/**
	 * Logs every field of the event in debug builds; after that only the success flag decides
	 * which hook runs, and the order id and sync URL are passed on only on success.
	 */
	public void ackOrder(PayCommonOrderEvent a_Event) {
		if (Logger.isDebug) {
			Logger.log(TAG, "ackOrder IN, amout=" + a_Event.getAmount()
					+ ", orderID=" + a_Event.getOrderID() + ", PayTypeID="
					+ a_Event.getPayTypeID() + ", payTypeSubID="
					+ a_Event.getPayTypeSubID() + ", success="
					+ a_Event.getSuccess() + ", syncURL="
					+ a_Event.getSyncURL() + ", userID=" + a_Event.getUserID());
		}
		if (a_Event.getSuccess()) {
			Logger.log(TAG, "pay success!");
			orderSuccess(a_Event.getOrderID(), a_Event.getSyncURL());
		} else {
			Logger.log(TAG, "pay failed!");
			orderFailed();
		}
	}

	/**
	 * Maps the current game to the id sent in orders: four-player mahjong and game 4 keep 1002,
	 * two-player mahjong and game 3 give 1017, games 1, 2 and 6 give 1001, and game 5 gives 1019.
	 * Any other id is sent unchanged, so game 9 gives 9.
	 */
	public int getPayGameId() {
		int nGameID = JJUtil.getGameID();
		int nPayGameId = 1002;
		// four-player mahjong keeps the default pay game id
		if (!JJUtil.isFourMahjong()) {
			if (JJUtil.isTwoMahjong()) {
				nPayGameId = 1017;
			} else {
				switch (nGameID) {
				case 1:
				case 2:
				case 6:
					nPayGameId = 1001;
					break;
				case 3:
					nPayGameId = 1017;
					break;
				case 4:
					break;
				case 5:
					nPayGameId = 1019;
					break;
				default:
					nPayGameId = nGameID;
					break;
				}
			}
		}
		return nPayGameId;
	}

	/**
	 * Called by reqOrder when user info is missing or the parameters fail checkOrderParam, and by
	 * ackOrder when the server reports failure; the body is empty here.
	 */
	public void orderFailed() {
	};

	public void orderSuccess(String a_strOrderID, String a_strSyncURL) {
	};

	public void reqOrder(int a_nPayType, int a_nAmount, int a_nPreID,
			int a_nZoneID, int a_nPayTypeSubID, String a_strMobileNo,
			int a_nPayChannel) {
		if (Logger.isDebug) {
			Logger.log(TAG, "reqOrder in, a_nPayType=" + a_nPayType
					+ ", a_nAmount=" + a_nAmount + ", a_nPreID=" + a_nPreID
					+ ", a_nZoneID=" + a_nZoneID + ", a_nPayTypeSubID="
					+ a_nPayTypeSubID + ", a_strMobileNo=" + a_strMobileNo);
		}
		// check user info
		UserInfoBean userInfo = JJServiceInterface.getInstance()
				.askGetUserInfo();
		if (Logger.isDebug) {
			Logger.log(TAG, "reqOrder IN, userinfo=" + userInfo);
		}
		// A failed check ends the request before any message is sent.
		if (userInfo == null || !checkOrderParam(a_nPayType, a_nAmount)) {
			orderFailed();
			return;

		}
		int nGold = initCoin(a_nPayType, a_nAmount);

		// Device info is read from MainController's context at send time, and the pay game id is
		// worked out again for each order.
		JJServiceInterface.getInstance().askSendMsg(
				LobbyMessageFactory.createPayOrderMsg(
				userInfo.getUserID(), nGold, a_nAmount, a_nPreID, a_nZoneID,
				a_nPayType, a_nPayTypeSubID, a_strMobileNo, DeviceInfo
						.getDeviceInfo(MainController.getInstance().getContext()),
				getPayGameId(), a_nPayChannel));
	}

	public void startPay(Activity a_Context) {
	}

}
