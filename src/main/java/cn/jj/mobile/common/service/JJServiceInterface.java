/*
 * Forwards the client's requests to a background service through one shared ServiceBinder and
 * keeps its failures away from callers. Most methods follow one pattern: test the binder for null,
 * make a single binder call or build a ServiceMessage with LobbyMessageFactory and pass it to
 * askSendMsg, catch any exception, log it, and return a fallback such as null, 0, false or -1.
 * Roar, honor, reply and news requests are built as CommonHttpRequest objects instead, turned into
 * JSON by AckParser, wrapped in a lobby message and sent through askSendCommonHttpMsg. The match
 * methods also keep MatchDataContainer, LobbyTourneyData and GameDataContainter in step with what
 * was asked. setServiceBinder has to run first; until then the remote calls are skipped and their
 * fallbacks returned, though the local bookkeeping in the match methods still runs.
 */
package cn.jj.mobile.common.service;

import android.os.RemoteException;
import android.util.DisplayMetrics;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.data.LobbyTourneyData;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.ipc.ServiceBinder;
import cn.jj.service.ipc.EventCallback;
import cn.jj.service.tourney.product.TourneyProductInfo;
import cn.jj.service.data.db.GrowItem;
import cn.jj.service.data.db.LoginParam;
import cn.jj.service.data.db.LotteryItem;
import cn.jj.service.data.db.MatchConfigItem;
import cn.jj.service.data.db.PayConfigItem;
import cn.jj.service.data.db.TaskConfigItem;
import cn.jj.service.data.db.WareItem;
import cn.jj.service.data.game.GameDataContainter;
import cn.jj.service.data.lobby.MatchPointManager;
import cn.jj.service.data.match.MatchData;
import cn.jj.service.data.match.MatchDataContainer;
import cn.jj.service.data.model.GrowInfo;
import cn.jj.service.data.model.LoginAccountItem;
import cn.jj.service.data.model.MatchBean;
import cn.jj.service.data.model.ProductInfo;
import cn.jj.service.data.model.RoarPageInfo;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.data.model.WareInfo;
import cn.jj.service.data.roar.RoarData;
import cn.jj.service.log.Logger;
import cn.jj.service.net.http.ActionRequest;
import cn.jj.service.net.http.DeleteRoarRequest;
import cn.jj.service.net.http.RoarRequest;
import cn.jj.service.net.http.RoarUserInfoRequest;
import cn.jj.service.net.http.PostRequest;
import cn.jj.service.protocol.http.AckParser;
import cn.jj.service.net.http.CommonHttpRequest;
import cn.jj.service.net.message.ServiceMessage;
import cn.jj.service.protocol.message.MatchPointInfo;
import cn.jj.service.msg.lobby.LobbyMessageFactory;
import cn.jj.service.push.PushItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JJServiceInterface implements IJJServiceInterface {
	/**
	 * Logging tag used by the Logger calls in this class.
	 */
	private static final String TAG = "JJServiceInterface";

	/**
	 * The shared instance, built lazily by getInstance; every caller of getInstance reaches the
	 * same binder through it.
	 */
	private static JJServiceInterface instance = null;
	/**
	 * Handle to the service, null until setServiceBinder stores one. The methods below test it
	 * before each remote call, and a null binder leads to a log line or a silent fallback result,
	 * depending on the method.
	 */
	private ServiceBinder binder = null;

	/**
	 * Private, so instances come only from getInstance.
	 */
	private JJServiceInterface() {

	}

	/**
	 * Creates the instance on the first call and returns the same one afterwards, so a binder set
	 * through one caller serves all the others.
	 */
	public static JJServiceInterface getInstance() {
		if (instance == null) {
			instance = new JJServiceInterface();
		}
		return instance;
	}

	/**
	 * Replaces the stored handle. Passing null turns later remote calls back into logged no-ops
	 * that return their fallback results.
	 */
	@Override
	public void setServiceBinder(ServiceBinder binder) {
		this.binder = binder;
	}

	/**
	 * Reports only whether a handle is stored. It does not probe the remote side, so a binder
	 * whose service has gone away still yields true.
	 */
	@Override
	public boolean isBinder() {
		if (binder != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Registers the callback for the event type under this app's package name, which is read from
	 * MainController's context. The context lookup sits inside the try, so a failure there is
	 * logged like a remote failure rather than thrown.
	 */
	@Override
	public void askRegisterCallback(int type, EventCallback callback) {
		if (binder != null) {
			try {
				binder.registerCallback(type, MainController.getInstance().getContext()
						.getPackageName(), callback);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "asdkRegisterCallback ERROR, msg="
						+ e.getMessage());
			}
		} else {
			Logger.error(TAG, "asdkRegisterCallback ERROR, binder is NULL");
		}
	}

	/**
	 * Unlike registration, no package name is passed; the service is asked to drop the callback by
	 * type and callback alone.
	 */
	@Override
	public void askUnregisterCallback(int type, EventCallback callback) {
		if (binder != null) {
			try {
				binder.unregisterCallback(type, callback);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askUnregisterCallback ERROR, msg="
						+ e.getMessage());
			}
		} else {
			Logger.error(TAG, "askUnregisterCallback ERROR, binder is NULL");
		}
	}

	/**
	 * Central sink for lobby messages: the message is serialized with toByteArray and the bytes go
	 * to the binder. Any exception, including the one a null message causes, is caught here and
	 * logged, so callers get no signal that sending failed.
	 */
	@Override
	public void askSendMsg(ServiceMessage oMsg) {
		if (binder != null) {
			try {
				// The debug check keeps the toString call and the string building off the normal
				// path.
				if (Logger.isDebugEnabled) {
					Logger.debug(TAG, "Send Msg=" + oMsg.toString());
				}
				binder.sendMsg(oMsg.toByteArray());
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askSendMsg ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askSendMsg ERROR, binder is NULL");
		}
	}

	
	@Override
	public void askGetGrowConfig(List listTaskId, int gameId) {
	}

	/**
	 * Returns the service's map as it comes, or null when the binder is missing or the call
	 * throws.
	 */
	@Override
	public Map askGetUserGrows() {
		Map mapTask = null;
		if (binder != null) {
			try {
				mapTask = binder.getUserGrows();
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetUserGrows ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetUserGrows ERROR, binder is NULL");
		}
		return mapTask;
	}

	/**
	 * Starts at 0, so a missing binder, a failed call and a real count of zero all return 0.
	 */
	@Override
	public int askGetUserGrowCount(int nGrowId) {
		int nCount = 0;
		if (binder != null) {
			try {
				nCount = binder.getUserGrowCount(nGrowId);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetUserGrowCount ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetUserGrowCount ERROR, binder is NULL");
		}
		return nCount;
	}

	/**
	 * Fetches the grow record as JSON, parses it into a GrowItem and copies the id, name,
	 * explanation and intro into a new GrowInfo. Only RemoteException is caught, so an unchecked
	 * exception thrown while the GrowItem is built reaches the caller.
	 */
	@Override
	public GrowInfo askGetGrowInfo(int nGrowId) {
		GrowInfo bean = null;
		if (binder != null) {
			try {
				String strJson = this.binder.getGrowInfoJson(nGrowId);
				GrowItem growItem = new GrowItem(strJson);
				// A grow id of 0 or less leaves bean null, so callers cannot tell an unknown id
				// from a missing binder.
				if (null != growItem && growItem.getGrowId() > 0) {
					bean = new GrowInfo();
					bean.setGrowId(growItem.getGrowId());
					bean.setGrowName(growItem.getGrowName());
					bean.setGrowExplain(growItem.getGrowExplain());
					bean.setGrowIntro(growItem.getGrowIntro());
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetGrowInfo ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetGrowInfo ERROR, binder is NULL");
		}
		return bean;
	}

	/**
	 * Here the null test sits inside the try. The outcome matches the other methods, since only
	 * the remote call can throw RemoteException.
	 */
	@Override
	public void askUpdateNote(int id, int grow_id) {
		try {
			if (binder != null) {
				binder.updateNote(id, grow_id);
			} else {
				Logger.error(TAG, "askUpdateNote ERROR, binder is NULL");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			Logger.error(TAG, "askUpdateNote ERROR, msg=" + e.getMessage());
		}
	}

	/**
	 * Returns whatever list the service gives for the grow id, or null when the binder is absent
	 * or the call fails.
	 */
	@Override
	public List askGetNote(int grow_id) {
		List noteMessages = null;
		try {
			if (binder != null) {
				noteMessages = binder.getNote(grow_id);
			} else {
				Logger.error(TAG, "askGetNote ERROR, binder is NULL");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			Logger.error(TAG, "askGetUserGrows ERROR, msg=" + e.getMessage());
		}
		return noteMessages;
	}

	/**
	 * Unread message count; 0 also stands for a missing binder or a failed call.
	 */
	@Override
	public int askGetUnReadMsgNum() {
		int nMsgCount = 0;
		try {
			if (binder != null) {
				nMsgCount = binder.getUnReadMsgNum();
			} else {
				Logger.error(TAG, "askGetUnReadMsgNum ERROR, binder is NULL");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			Logger.error(TAG, "askGetUnReadMsgNum ERROR, msg=" + e.getMessage());
		}
		return nMsgCount;
	}

	/**
	 * Asks the service to delete the message with this id. Nothing is returned, and failures are
	 * only logged.
	 */
	@Override
	public void askDelMsg(int nRoarId) {
		try {
			if (binder != null) {
				binder.delMsg(nRoarId);
			} else {
				Logger.error(TAG, "askDelMsg ERROR, binder is NULL");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			Logger.error(TAG, "askDelMsg ERROR, msg=" + e.getMessage());

		}
	}

	/**
	 * Returns the service's message list, or null on a missing binder or a failed call.
	 */
	@Override
	public List askGetMsg() {
		List listMsg = null;
		try {
			if (binder != null) {
				listMsg = binder.getMsg();
			} else {
				Logger.error(TAG, "askGetMsg ERROR, binder is NULL");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			Logger.error(TAG, "askGetUserGrows ERROR, msg=" + e.getMessage());
		}
		return listMsg;
	}

	/**
	 * Passes the figure type and the new value to the service unchanged.
	 */
	@Override
	public void askModifyFigure(int type, int nNewFigure) {
		try {
			if (binder != null) {
				binder.modifyFigure(type, nNewFigure);
			} else {
				Logger.error(TAG, "askModifyFigure ERROR, binder is NULL");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			Logger.error(TAG, "askModifyFigure ERROR, msg=" + e.getMessage());
		}
	}

	/**
	 * Builds the rename message and leaves the binder check to askSendMsg, so a missing binder is
	 * logged there under that method's name.
	 */
	@Override
	public void askModifyNickName(int nUserId, String sNewNickName) {
		ServiceMessage oMsg = null;
		oMsg = LobbyMessageFactory.createModifyNickNameMsg(nUserId, sNewNickName);
		askSendMsg(oMsg);
	}

	@Override
	public void askGetComposeInfo(int nWareId) {
	}

	/**
	 * The arguments keep their order when handed to the factory.
	 */
	@Override
	public void askGetMatchConfig(int nWareId, int nTourneyId, int nAwardGiftId, int gameId) {
		ServiceMessage oMsg = null;
		oMsg = LobbyMessageFactory.createMatchConfigMsg(nWareId, nTourneyId, nAwardGiftId, gameId);
		askSendMsg(oMsg);
	}

	@Override
	public void askConvertAward(int nAwardGiftId, int nGiftType,
			int nTourneyId, int nChangeVal, String sAddress, String sPhone,
			String sPostcode, String sName, String sEmail, String sOther,
			String sUserPasswd, String sUserIP, String sUserMac, String sUserSrlId, String sBankNo, String sOwnerName, String sQQ, String sMSN) {
		// The factory takes the gift type before the award gift id, the reverse of this method's
		// parameter order. The remaining fields, including the password and bank details, are
		// passed on in order with no checks here.
		ServiceMessage oMsg = LobbyMessageFactory.createConvertAwardMsg(nGiftType, nAwardGiftId, nTourneyId, nChangeVal,
				sAddress, sPhone, sPostcode, sName, sEmail, sOther, sUserPasswd, sUserIP, sUserMac, sUserSrlId, sBankNo, sOwnerName, sQQ, sMSN);
		askSendMsg(oMsg);
	}

	/**
	 * Catches any Exception rather than just RemoteException, so a failure of any kind yields
	 * null.
	 */
	@Override
	public List askGetUserWares() {
		List listUserWare = null;
		try {
			if (binder != null) {
				listUserWare = binder.getUserWares();
			} else {
				Logger.error(TAG, "askGetUserWares ERROR, binder is NULL");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, "askGetUserWares ERROR, msg=" + e.getMessage());
		}
		return listUserWare;
	}

	/**
	 * Count of one ware held by the user; 0 when the binder is missing or the call fails.
	 */
	@Override
	public int askGetUserWareCount(int nWareId) {
		int nCount = 0;
		try {
			if (binder != null) {
				nCount = binder.getUserWareCount(nWareId);
			} else {
				Logger.error(TAG, "askGetUserWareCount ERROR, binder is NULL");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, "askGetUserWareCount ERROR, msg=" + e.getMessage());
		}
		return nCount;
	}

	/**
	 * Falls back to an empty name when the binder is missing or the call fails. A null from the
	 * service is passed through unchanged.
	 */
	@Override
	public String askGetWareName(int wareId) {
		String sName = "";
		try {
			if (binder != null) {
				sName = binder.getWareName(wareId);
			} else {
				Logger.error(TAG, "askGetWareName ERROR, binder is NULL");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, "askGetWareName ERROR, msg=" + e.getMessage());
		}
		return sName;
	}

	/**
	 * Same fallback rule as askGetWareName, applied to grow names.
	 */
	@Override
	public String askGetGrowName(int nGrowId) {
		String sName = "";
		try {
			if (binder != null) {
				sName = binder.getGrowName(nGrowId);
			} else {
				Logger.error(TAG, "askGetGrowName ERROR, binder is NULL");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, "askGetGrowName ERROR, msg=" + e.getMessage());
		}
		return sName;
	}

	/**
	 * Reads the ware record as JSON, parses it into a WareItem and copies nine fields into a
	 * WareInfo. A null JSON string is logged with the ware id and leaves the result null.
	 */
	@Override
	public WareInfo askGetWareInfo(int nWareId) {
		WareInfo wareInfo = null;
		try {
			if (binder != null) {
				String json = binder.getWareInfoJson(nWareId);
				if (json != null) {
					WareItem wareItem = new WareItem(json);
					// Only a positive ware id produces a WareInfo; otherwise the method returns
					// null.
					if (null != wareItem && wareItem.getWareId() > 0) {
						wareInfo = new WareInfo();
						wareInfo.setWareId(wareItem.getWareId());
						wareInfo.setWareName(wareItem.getWareName());
						wareInfo.setWareExplain(wareItem.getWareExplain());
						wareInfo.setWareIntro(wareItem.getWareIntro());
						wareInfo.setMerit(wareItem.getMerit());
						wareInfo.setCompose(wareItem.getCompose());
						// The item's reward value becomes the exchange prize type, and its reward
						// description becomes the exchange prize description.
						wareInfo.setExchangePrizeType(wareItem.getReward());
						wareInfo.setExchangePrizeDes(wareItem.getRewardDes());
						wareInfo.setWareIconUrl(wareItem.getIconUrl());
					}
				} else {
					Logger.error(TAG, "askGetWareInfo no wareinfo ERROR, id="
							+ nWareId);
				}
			} else {
				Logger.error(TAG, "askGetWareInfo ERROR, binder is NULL");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			Logger.error(TAG, "askGetWareInfo ERROR, msg=" + e.getMessage());
		}
		return wareInfo;
	}

	/**
	 * Asks the service to fetch the ware from the server. Nothing is returned here, and a missing
	 * binder is skipped without logging.
	 */
	@Override
	public void askGetWareInfoFromSer(int nWareId) {
		try {
			if (binder != null) {
				binder.getWareInfoFromSer(nWareId);
			}
		} catch (RemoteException e) {
			e.printStackTrace();

		}
	}

	/**
	 * Posts a roar or honor entry as an HTTP-style request through askCommonHttpReq. The type
	 * picks the module and method; types outside the two case groups keep whatever module and
	 * method a new PostRequest starts with.
	 */
	@Override
	public void askSendRoar(String sContent, int nRoarType, int userId) {
		PostRequest postRequest = new PostRequest();
		
		switch (nRoarType) {
		case RoarPageInfo.TYPE_ROAR:
		case RoarPageInfo.TYPE_WANJI:
		case RoarPageInfo.TYPE_IKNOW:
			postRequest.setModule("roar");
			postRequest.setMethod("postRoar");

			break;

		case RoarPageInfo.TYPE_HONOR:
		case RoarPageInfo.TYPE_DAILY_STAR:
			postRequest.setModule("glory");
			postRequest.setMethod("postGlory");
			// Only honor and daily-star posts carry the user id; roar posts leave it unset.
			postRequest.setUserId(userId);
			break;

		default:
			break;
		}
		

		postRequest.setType(nRoarType);
		postRequest.setContent(sContent);

		// The nickname comes from a fresh remote lookup of the user's info. When that returns
		// null, the request goes out without one.
		UserInfoBean bean = askGetUserInfo();
		if (bean != null) {
			// The guard tests the content, not the nickname, so a null content also leaves the
			// nickname unset.
			if (sContent != null) {
				postRequest.setNickname(bean.getNickname());
			}
		}
		// The current game id from JJUtil serves both for routing and as the game id inside the
		// message, because askCommonHttpReq routes with JJUtil's value on its own.
		askCommonHttpReq( JJUtil.getGameID(), postRequest);
	}

	/**
	 * Builds the nickname check message and sends it. Any answer is not returned by this method.
	 */
	@Override
	public void askVerifyNickName(String sNickName) {
		ServiceMessage oMsg = LobbyMessageFactory.createVerifyNickNameMsg(sNickName);
		askSendMsg(oMsg);
	}

	/**
	 * The registration fields, session id and IMSI are passed to the factory in the order
	 * received.
	 */
	@Override
	public void askMobileRegister(String sName, String sPwd, String sOther,
			String sSessionId, String sImsi) {
		ServiceMessage oMsg = LobbyMessageFactory.createMobileRegisterMsg(sName, sPwd, sOther,
				sSessionId, sImsi);
		askSendMsg(oMsg);
	}

	/**
	 * Sends the login name for checking; askSendMsg handles a missing binder.
	 */
	@Override
	public void askVerifyLoginName(String sLoginName) {
		ServiceMessage oMsg = LobbyMessageFactory.createVerifyLoginNameMsg(sLoginName);
		askSendMsg(oMsg);
	}

	/**
	 * Builds the register message with the account type, name, password and email in parameter
	 * order.
	 */
	@Override
	public void askRegister(int nType, String sName, String sPwd,
			String sEmail) {
		ServiceMessage oMsg = LobbyMessageFactory.createRegisterMsg(nType, sName, sPwd,
				sEmail);
		askSendMsg(oMsg);
	}

	/**
	 * Login goes straight to the binder instead of through a lobby message. The server address
	 * string is passed along unchanged.
	 */
	@Override
	public void askLogin(String sUserName, String sPassword, int loginType,
			String sLobbyServerIp) {
		if (binder != null) {
			try {
				binder.login(sUserName, sPassword, loginType, sLobbyServerIp);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askLogin ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askLogin ERROR, binder is NULL");
		}
	}


	/**
	 * Logs out through the binder. Any exception is logged and swallowed.
	 */
	@Override
	public void askLogout() {
		try {
			if (binder != null) {
				binder.logout();
			} else {
				Logger.error(TAG, "askLogout ERROR, binder is NULL");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, "askLogout ERROR, msg=" + e.getMessage());
		}
	}

	/**
	 * Builds the continue message from the user and tourney ids and sends it.
	 */
	@Override
	public void askContinueIsland(int a_nUserId, int tourneyID) {
		ServiceMessage oMsg = null;
		oMsg = LobbyMessageFactory.createContinueIslandMsg(a_nUserId, tourneyID);
		askSendMsg(oMsg);
	}


	/**
	 * Runs two independent steps. First it calls enterAndExitMatch for the tourney, whatever the
	 * local state. Then, only if a started match with a bean exists, it removes that record and
	 * sends the leave message. Removing the record first means a second call for the same tourney
	 * finds no record and sends no second leave message. The local steps run even when the binder
	 * is null.
	 */
	@Override
	public void askLeaveIsland(int a_nUserId, int tourneyID) {
		try {
			if (binder != null) {
				binder.enterAndExitMatch(tourneyID);
			} else {
				Logger.error(TAG, "askLeaveIsland ERROR, binder is NULL");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, "askLeaveIsland ERROR, msg=" + e.getMessage());
		}
		
		ServiceMessage oMsg = null;
		// Looks up the started match by tourney id. A missing record or bean is only logged.
		MatchData md = MatchDataContainer.getInstance().getStartedMatch(
				tourneyID);
		if (md != null) {
			MatchBean mb = md.getMatchBean();
			if (mb != null) {
				MatchDataContainer.getInstance().removeStartedMatch(tourneyID);
				oMsg = LobbyMessageFactory.createLeaveIslandMsg(a_nUserId, tourneyID);
				askSendMsg(oMsg);
			} else {
				Logger.error(TAG, "askLeaveIsland IN, mb is null");
			}
		} else {
			Logger.error(TAG, "askLeaveIsland IN, md is null");
		}
	}

	/**
	 * Requests the player order for the tourney.
	 */
	@Override
	public void askGetPlayerOrder(int nTourneyId) {
		ServiceMessage oMsg = LobbyMessageFactory.createPlayerOrderMsg(nTourneyId);
		askSendMsg(oMsg);
	}

	/**
	 * Sends only when a started match exists for the tourney. After sending, the match is flagged
	 * to refresh its round order. The flag is set even if askSendMsg failed, since that method
	 * reports nothing back.
	 */
	@Override
	public void askGetRoundPlayerOrder(int nTourneyId, ArrayList tables) {
		MatchData md = MatchDataContainer.getInstance().getStartedMatch(
				nTourneyId);
		if (md != null) {
			ServiceMessage oMsg = LobbyMessageFactory.createRoundPlayerOrderMsg(nTourneyId, tables);
			askSendMsg(oMsg);
			md.setRefreshRoundPlayerOrder(true);
		}
	}

	/**
	 * Same started-match guard as the round order request, without setting any flag.
	 */
	@Override
	public void askGetStagePlayerOrder(int nTourneyId) {
		MatchData md = MatchDataContainer.getInstance().getStartedMatch(
				nTourneyId);
		if (md != null) {
			ServiceMessage oMsg = LobbyMessageFactory.createStagePlayerOrderMsg(nTourneyId);
			askSendMsg(oMsg);
		}
	}

	/**
	 * The stage codes list is handed to the factory as given.
	 */
	@Override
	public void askGetStageBoutResult(int nTourneyId, List stageCodes) {
		ServiceMessage oMsg = LobbyMessageFactory.createStageBoutResultMsg(nTourneyId, stageCodes);
		askSendMsg(oMsg);
	}

	/**
	 * Table list request for the user, the tourney and the player argument, in that order.
	 */
	@Override
	public void askGetTableList(int a_nUserId, int a_nTourneyID, int a_nPlayer) {
		ServiceMessage oMsg = LobbyMessageFactory.createTableListMsg(a_nUserId, a_nTourneyID,
				a_nPlayer);
		askSendMsg(oMsg);
	}

	/**
	 * Requests player info for one table of the tourney.
	 */
	@Override
	public void askGetTablePlayerInfo(int tourneyID, int nTableID) {
		ServiceMessage oMsg = LobbyMessageFactory.createTablePlayerInfoMsg(tourneyID, nTableID);
		askSendMsg(oMsg);
	}

	/**
	 * Asks whether gold can be exchanged for this tourney. The answer is not returned here.
	 */
	@Override
	public void askCanExchangeGold(int tourneyID) {
		ServiceMessage oMsg = LobbyMessageFactory.createCanExchangeGoldMsg(tourneyID);
		askSendMsg(oMsg);
	}

	/**
	 * Sends the gold exchange request for the tourney.
	 */
	@Override
	public void askExchangeGold(int tourneyID) {
		ServiceMessage oMsg = LobbyMessageFactory.createExchangeGoldMsg(tourneyID);
		askSendMsg(oMsg);
	}

	/**
	 * Requests a seat by number in the tourney.
	 */
	@Override
	public void askSitDown(int tourneyID, int nSeat) {
		ServiceMessage oMsg = LobbyMessageFactory.createSitDownMsg(tourneyID, nSeat);
		askSendMsg(oMsg);
	}

	/**
	 * Builds the SSO message for the tourney and sends it.
	 */
	@Override
	public void askGetSSO(int nTourneyId) {
		ServiceMessage oMsg = null;
		oMsg = LobbyMessageFactory.createSSOMsg(nTourneyId);
		askSendMsg(oMsg);
	}

	/**
	 * Passes the match id and start time to the service. The time value is not checked or
	 * converted here.
	 */
	@Override
	public void askAddDynamicMatchStartTime(int matchID, long matchStartTime) {
		if (binder != null) {
			try {
				binder.addDynamicMatchStartTime(matchID, matchStartTime);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askAddDynamicMatchStartTime ERROR, msg="
						+ e.getMessage());
			}
		} else {
			Logger.error(TAG, "askAddDynamicMatchStartTime ERROR, binder is NULL");
		}
	}

	/**
	 * Records a signed-up match with the service: tourney id, points, match type and start time,
	 * in that order.
	 */
	@Override
	public void askAddSignupedMatch(int tourneyId, int points, int matchype,
			long matchStartTime) {
		if (binder != null) {
			try {
				binder.addSignupedMatch(tourneyId, points, matchype, matchStartTime);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askAddSignupedMatch ERROR, msg="
						+ e.getMessage());
			}
		} else {
			Logger.error(TAG, "askAddSignupedMatch ERROR, binder is NULL");
		}
	}

	/**
	 * Tells the service to sign out, then clears local state. The remote call needs the signed-up
	 * bean and uses its match point, narrowed to int by the cast. The local record is removed and
	 * the product status set to 1 whether or not the bean existed. An exception at any step skips
	 * the steps after it, and nothing runs when the binder is null.
	 */
	@Override
	public void askSignoutMatch(int tourneyId) {
		try {
			if (binder != null) {
				MatchBean mb = MatchDataContainer.getInstance()
						.getSignupdedMatch(tourneyId);
				if (mb != null) {
					binder.signoutMatch(tourneyId, (int) mb.getMatchPoint());
				}
				// The removal happens even when mb was null, so the local signed-up list drops the
				// tourney in both cases.
				MatchDataContainer.getInstance().removeSignupdedMatch(tourneyId);
				ProductInfo info = LobbyTourneyData.getInstance()
				.getProductInfoByTourneyId(tourneyId);
				if (null != info) {
					info.setStatus(1);
				}
			} else {
				Logger.error(TAG, "askSignoutMatch ERROR, binder is NULL");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, "askSignoutMatch ERROR, msg=" + e.getMessage());
		}
		
	}

	/**
	 * Signs up when both the binder and the product info exist. The match point sent is chosen in
	 * order: a non-zero matchPoint argument; else the last stored point if it is above 0; else,
	 * when no stored point exists, the product's start time cast to int. Example: an argument of 0
	 * with a stored point of 1800 gives 1800, while an argument of 0 with a stored point of 0
	 * leaves 0. A missing binder or product is only logged.
	 */
	@Override
	public void askSignupMatch(int tourneyId, int ticket, int matchPoint,
			boolean isFromResidentIcon) {
		TourneyProductInfo bean = LobbyTourneyData.getInstance()
				.getProductInfoByTourneyId(tourneyId);
		if (binder != null && bean != null) {
			try {
				// askGetJJTime supplies the time for the stored match point lookup, and it returns
				// 0 when its remote call fails.
				MatchPointInfo mpInfo = MatchPointManager.getInstance()
						.getLastMatchPoint(tourneyId,
								askGetJJTime());
				int matchpoint = 0;
				if (matchPoint != 0) {
					matchpoint = matchPoint;
				} else if (null != mpInfo && mpInfo.getMatchPoint() > 0) {
					matchpoint = mpInfo.getMatchPoint();
				} else if (null == mpInfo) {
					matchpoint = (int) bean.getMatchStartTime();
				}

				// Both the chosen point and the caller's original matchPoint are passed; they
				// differ whenever the argument was 0 and a fallback was used.
				boolean result = binder.signupMatch(bean.getGameID(), tourneyId,
						bean.getMatchType(), matchpoint, ticket, matchPoint,
						isFromResidentIcon);
				// Only a true result records the match as signing up and sets the product status
				// to 6. On false or on an exception, local state stays as it was.
				if (result) {
					MatchDataContainer.getInstance().addSignupingMatch(tourneyId,
							bean.getProductID(), bean.getProductName(),
							bean.getMatchType());
					((ProductInfo) bean).setStatus(6);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askSignupMatch ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askSignupMatch ERROR, binder is NULL");
		}
	}

	/**
	 * Logs entry at debug level, then returns the service's list or null.
	 */
	@Override
	public List askGetTaskConfigItemList() {
		List list = null;
		Logger.debug(TAG, "askGetTaskConfigItemList IN");
		if (binder != null) {
			try {
				list = binder.getTaskConfigItemList();
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetTaskConfigItemList ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetTaskConfigItemList ERROR, binder is NULL");
		}
		return list;
	}

	/**
	 * Returns one task config by id, or null when the binder is missing or the call fails.
	 */
	@Override
	public TaskConfigItem askGetTaskConfigItem(int nTaskID) {
		TaskConfigItem item = null;
		Logger.debug(TAG, "askGetTaskConfigItem IN");
		if (binder != null) {
			try {
				item = binder.getTaskConfigItem(nTaskID);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetTaskConfigItem ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetTaskConfigItem ERROR, binder is NULL");
		}
		return item;
	}

	/**
	 * Asks the service to refresh the match config for the group; no result comes back here.
	 */
	@Override
	public void askUpdateMatchConfig(int nGroupId) {
		if (binder != null) {
			try {
				binder.updateMatchConfig(nGroupId);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askUpdateMatchConfig ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askUpdateMatchConfig ERROR, binder is NULL");
		}
	}


	/**
	 * Requests the current player count for the tourney as a lobby message.
	 */
	@Override
	public void askUpdateMatchPlayerAmount(int a_nTourneyID) {
		ServiceMessage oMsg = LobbyMessageFactory.createMatchPlayerAmountMsg(a_nTourneyID);
		askSendMsg(oMsg);
	}

	/**
	 * Asks the service to refresh all tourney info for the group.
	 */
	@Override
	public void askUpdateAllTourneyInfo(int a_nGroupID) {
		if (binder != null) {
			try {
				binder.updateAllTourneyInfo(a_nGroupID);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askUpdateAllTourneyInfo ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askUpdateAllTourneyInfo ERROR, binder is NULL");
		}
	}

	/**
	 * Same shape as askLeaveIsland: it calls enterAndExitMatch, then, when a started match with a
	 * bean exists, removes the record and sends an exit message carrying the encoded ticket and
	 * the game id. Unlike askLeaveIsland, it then drops the tourney's game data unconditionally.
	 */
	@Override
	public void askEnterAndExitMatch(int a_nTourneyID) {
		try {
			if (binder != null) {
				binder.enterAndExitMatch(a_nTourneyID);
			} else {
				Logger.error(TAG, "askEnterAndExitMatch ERROR, binder is NULL");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, "askEnterAndExitMatch ERROR, msg=" + e.getMessage());
		}
		
		ServiceMessage oMsg = null;
		MatchData md = MatchDataContainer.getInstance().getStartedMatch(
				a_nTourneyID);
		if (md != null) {
			MatchBean mb = md.getMatchBean();
			if (mb != null) {
				MatchDataContainer.getInstance().removeStartedMatch( a_nTourneyID );
				// The ticket from the match bean is encoded with TicketCodec before it goes into
				// the message.
				oMsg = LobbyMessageFactory.createExitMatchMsg(a_nTourneyID, com.common.codec.TicketCodec.encode(mb.getTicket()), mb.getGameID());
				askSendMsg(oMsg);
			} else {
				Logger.error(TAG, "askEnterAndExitMatch IN, mb is null");
			}
		} else {
			Logger.error(TAG, "askEnterAndExitMatch IN, md is null");
		}
		// Runs even when no started match was found or the binder is null, so the game data for
		// the tourney is cleared in those cases too.
		GameDataContainter.removeGameData(a_nTourneyID);
	}

	/**
	 * Weekly count from the service; 0 when unavailable.
	 */
	@Override
	public int askGetWoWeekCount() {
		int nWinCount = 0;
		if (binder != null) {
			try {
				nWinCount = binder.getWoWeekCount();
			} catch (RemoteException e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetWoWeekCount ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetWoWeekCount ERROR, binder is NULL");
		}
		return nWinCount;
	}

	/**
	 * Monthly count from the service; 0 when unavailable.
	 */
	@Override
	public int askGetWoMonthCount() {
		int nWinCount = 0;
		if (binder != null) {
			try {
				nWinCount = binder.getWoMonthCount();
			} catch (RemoteException e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetWoMonthCount ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetWoMonthCount ERROR, binder is NULL");
		}
		return nWinCount;
	}

	/**
	 * Daily count from the service; 0 when unavailable.
	 */
	@Override
	public int askGetWoDayCount() {
		int nWinCount = 0;
		if (binder != null) {
			try {
				nWinCount = binder.getWoDayCount();
			} catch (RemoteException e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetWoDayCount ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetWoDayCount ERROR, binder is NULL");
		}
		return nWinCount;
	}

	/**
	 * Returns the service's value, or 0 when the binder is missing or the call fails.
	 */
	@Override
	public int askGetNearest() {
		int nTotalCount = 0;
		if (binder != null) {
			try {
				nTotalCount = binder.getNearest();
			} catch (RemoteException e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetNearest ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetNearest ERROR, binder is NULL");
		}
		return nTotalCount;
	}

	/**
	 * Returns false when the binder is missing or the call fails. Unlike most methods here,
	 * neither case is logged.
	 */
	@Override
	public boolean askIsSignuped(int tourneyId) {
		java.lang.Boolean isSignuped = false;
		if (binder != null) {
			try {
				isSignuped = binder.isSignuped(tourneyId);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return isSignuped;
	}

	/**
	 * Passes the grade id and the selector argument to the factory unchanged.
	 */
	@Override
	public void askUpdateTourneyData(int gradeId, int which) {
		ServiceMessage msg = LobbyMessageFactory.createUpdateTourneyDataMsg(gradeId, which);
		askSendMsg(msg);
	}

	/**
	 * Requests the tourney list for the grade.
	 */
	@Override
	public void askUpdateTourneyList(int gradeId) {
		ServiceMessage msg = LobbyMessageFactory.createUpdateTourneyListMsg(gradeId);
		askSendMsg(msg);
	}

	/**
	 * Card purchase order: all eleven values, including the card number and captcha, go to the
	 * factory in the order received.
	 */
	@Override
	public void askPurchaseCardOrder(int a_nTourneyId, String a_sRequestName,
			int a_nPayId, int a_nLocaleId, int a_nUserId, int a_nPower,
			int a_nCardType, String a_sCardNum, String a_sCardCaptcha,
			int a_nSrcType, int a_langID) {
		ServiceMessage msg = LobbyMessageFactory.createPurchaseCardOrderMsg(a_nTourneyId, a_sRequestName, a_nPayId, a_nLocaleId, a_nUserId, a_nPower, a_nCardType, a_sCardNum, a_sCardCaptcha, a_nSrcType, a_langID);
		this.askSendMsg(msg);
	}

	/**
	 * Sends the HP addition request for the tourney.
	 */
	@Override
	public void askAddHP(int nTourneyID, int nHP) {
		askSendMsg(LobbyMessageFactory.createAddHPMsg(nTourneyID, nHP));
	}

	/**
	 * The island, message type and business code are passed through in order.
	 */
	@Override
	public void askAddHematinic(int tourneyID, int nIsland, int nMsgType,
			int nBizCode) {
		askSendMsg(LobbyMessageFactory.createAddHematinicMsg(tourneyID, nIsland, nMsgType, nBizCode));
	}

	/**
	 * Stores the login state in the service; the value is not checked here.
	 */
	@Override
	public void askSetLoginState(int nLoginState) {

		try {
			if (binder != null) {
				binder.setLoginState(nLoginState);
			} else {
				Logger.error(TAG, "setLoginState ERROR, binder is NULL");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, "setLoginState ERROR, msg=" + e.getMessage());
		}

	}

	/**
	 * 0 doubles as the fallback when the binder is missing or the call fails.
	 */
	@Override
	public int askGetLoginState() {
		int state = 0;

		try {
			if (binder != null) {
				state = binder.getLoginState();
			} else {
				Logger.error(TAG, "getLoginState ERROR, binder is NULL");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, "getLoginState ERROR, msg=" + e.getMessage());
		}
		return state;
	}

	/**
	 * Records the active game id in the service.
	 */
	@Override
	public void askSetActiveGameId(int nGameId) {
		if (binder != null) {
			try {
				binder.setActiveGameId(nGameId);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askSetActiveGameId ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askSetActiveGameId ERROR, binder is NULL");
		}
	}

	/**
	 * Returns 0 when no binder is set or the call fails.
	 */
	@Override
	public int askGetActiveGameId() {
		int nGameId = 0;
		if (binder != null) {
			try {
				nGameId = binder.getActiveGameId();
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetActiveGameId ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetActiveGameId ERROR, binder is NULL");
		}
		return nGameId;
	}

	/**
	 * Starts a download of the URL in the service. Progress and results are not reported through
	 * this method.
	 */
	@Override
	public void askDownloadFile(String url, int nServiceFlag) {
		if (binder != null) {
			try {
				binder.downloadFile(url, nServiceFlag);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askDownloadFile ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askDownloadFile ERROR, binder is NULL");
		}
	}

	/**
	 * Cancels the service's file download; it takes no id.
	 */
	@Override
	public void askCancelDownloadFile() {
		if (binder != null) {
			try {
				binder.cancelDownloadFile();
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askCancelDownloadFile ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askCancelDownloadFile ERROR, binder is NULL");
		}
	}

	/**
	 * Returns false when unavailable, so a missing service reads the same as no update.
	 */
	@Override
	public boolean askCanUpdate() {
		boolean result = false;
		if (binder != null) {
			try {
				result = binder.canUpdate();
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askCanUpdate ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askCanUpdate ERROR, binder is NULL");
		}
		return result;
	}

	/**
	 * Stores login details through the service. The password string is passed as given.
	 */
	@Override
	public void askRecordUser(String name, String userNick, boolean isAuto,
			boolean isSecret, int loginType, String logintime,
			String passwordWanna) {
		if (binder != null) {
			try {
				binder.recordUser(name, userNick, isAuto, isSecret, loginType, logintime,
						passwordWanna);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askRecordUser ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askRecordUser ERROR, binder is NULL");
		}
	}

	/**
	 * Returns false when the binder is missing or the call fails, the same answer as when no
	 * record exists.
	 */
	@Override
	public boolean askIsRecordUser(String name, int loginType) {
		boolean boRecord = false;
		if (binder != null) {
			try {
				boRecord = binder.isRecordUser(name, loginType);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askIsRecordUser ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askIsRecordUser ERROR, binder is NULL");
		}
		return boRecord;
	}

	/**
	 * Removes the stored record for the name and login type.
	 */
	@Override
	public void askRemoveUserRecord(String name, int loginType) {
		if (binder != null) {
			try {
				binder.removeUserRecord(name, loginType);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askRemoveUserRecord ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askRemoveUserRecord ERROR, binder is NULL");
		}
	}

	/**
	 * Turns the service's LoginAccountItem list into a name-to-password map that keeps list order.
	 * If a name appears twice, the later password replaces the earlier one, but the key keeps its
	 * first position. A null list gives an empty map; a missing binder, a failed call or a list
	 * element of another type gives null.
	 */
	@Override
	public LinkedHashMap askGetLoginRecords(int loginType) {
		if (binder != null) {
			try {
				List listLA = binder.getLoginRecords(loginType);
				LinkedHashMap linkedHash = new LinkedHashMap();
				if (listLA != null) {
					for (Iterator iterator = listLA.iterator(); iterator
							.hasNext();) {
						LoginAccountItem item = (LoginAccountItem) iterator
								.next();
						linkedHash.put(item.getName(), item.getPassword());
					}
				}
				return linkedHash;
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetLoginRecords ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetLoginRecords ERROR, binder is NULL");
		}
		return null;
	}

	/**
	 * -1 marks that no mode could be read.
	 */
	@Override
	public int askGetLastLoginMode() {
		if (binder != null) {
			try {
				return binder.getLastLoginMode();
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetLastLoginMode ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetLastLoginMode ERROR, binder is NULL");
		}
		return -1;
	}

	/**
	 * Returns null when the binder is missing or the call fails.
	 */
	@Override
	public String askGetAutoLoginUser(int loginType) {
		if (binder != null) {
			try {
				return binder.getAutoLoginUser(loginType);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetAutoLoginUser ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetAutoLoginUser ERROR, binder is NULL");
		}
		return null;
	}

	/**
	 * 0 is the fallback promoter id.
	 */
	@Override
	public int askGetPromoterId() {
		if (binder != null) {
			try {
				return binder.getPromoterId();
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetPromoterId ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetPromoterId ERROR, binder is NULL");
		}
		return 0;
	}

	/**
	 * Only RemoteException is caught. Null is returned on that exception or on a missing binder.
	 */
	@Override
	public String askGetNetType() {
		if (binder != null) {
			try {
				return binder.getNetType();
			} catch (RemoteException e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetNetType ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetNetType ERROR, binder is NULL");
		}
		return null;
	}

	/**
	 * Passes the package id to the service.
	 */
	@Override
	public void askSetPackageId(int packageId) {
		if (binder != null) {
			try {
				binder.setPackageId(packageId);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askSetPackageId ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askSetPackageId ERROR, binder is NULL");
		}
	}

	/**
	 * Returns 0 on a missing binder or a failure, and logs neither.
	 */
	@Override
	public int askGetClientSW(int nMatchType) {
		int id = 0;
		if (binder != null) {
			try {
				id = binder.getClientSW(nMatchType);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return id;
	}

	/**
	 * Sends the registration SMS code as a lobby message.
	 */
	@Override
	public void askURSSendRegSMSCode(String sRegSMSCode) {
		ServiceMessage msg = LobbyMessageFactory.createURSRegSMSCodeMsg(sRegSMSCode);
		askSendMsg(msg);
	}

	/**
	 * Asks the service to connect; the outcome is not returned.
	 */
	@Override
	public void askConnectNetwork() {
		if (binder != null) {
			try {
				binder.connectNetwork();
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askConnectNetwork ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askConnectNetwork ERROR, binder is NULL");
		}

	}

	/**
	 * Service clock value, or 0 when unavailable. askSignupMatch passes this value to the match
	 * point lookup.
	 */
	@Override
	public long askGetJJTime() {
		long nTime = 0;
		if (binder != null) {
			try {
				nTime = binder.getJJTime();
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetJJTime ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetJJTime ERROR, binder is NULL");
		}
		return nTime;
	}

	/**
	 * Asks the service to drop its network connection.
	 */
	@Override
	public void askDisconnectNetwork() {
		if (binder != null) {
			try {
				binder.disconnectNetwork();
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askDisconnectNetwork ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askDisconnectNetwork ERROR, binder is NULL");
		}
	}

	/**
	 * Passes the operation code and gift id through unchanged.
	 */
	@Override
	public void askManualOperate(int operateAct, int giftId) {
		if (binder != null) {
			try {
				binder.manualOperate(operateAct, giftId);
			} catch (RemoteException e) {
				e.printStackTrace();
				Logger.error(TAG, "askManualOperate ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askManualOperate ERROR, binder is NULL");
		}
	}

	/**
	 * Hands the task map to the service. A missing binder or a failure produces no log line.
	 */
	@Override
	public void askAddGameDownloadTasks(Map taskList) {
		if (binder != null) {
			try {
				binder.addGameDownloadTasks(taskList);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Same as adding tasks, but cancels the tasks in the map.
	 */
	@Override
	public void askCancelGameDownloadTasks(Map taskList) {
		if (binder != null) {
			try {
				binder.cancelGameDownloadTasks(taskList);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the service's JSON string for the game, or null.
	 */
	@Override
	public String askGetIsShowMoreGame(int gameId) {
		String strJson = null;
		if (binder != null) {
			try {
				if (Logger.isDebugEnabled) {
				}
				strJson = binder.getIsShowMoreGame(gameId);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askSendMsg ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askSendMsg ERROR, binder is NULL");
		}
		return strJson;
	}

	/**
	 * Triggers the service's invalid check; nothing is returned.
	 */
	@Override
	public void askCheckInvalid() {
		if (binder != null) {
			try {
				binder.checkInvalid();
			} catch (RemoteException e) {
				e.printStackTrace();
				Logger.error(TAG, "askCheckInvalid ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askCheckInvalid ERROR, binder is NULL");
		}
	}

	/**
	 * Returns 0 when the binder is missing or the call fails.
	 */
	@Override
	public int askGetLoadingState() {
		int type = 0;
		if (binder != null) {
			try {
				type = binder.getLoadingState();
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetLoadingState ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetLoadingState ERROR, binder is NULL");
		}
		return type;
	}

	/**
	 * Sends the next-round idle choice for the tourney.
	 */
	@Override
	public void askNextRoundIdle(int tourneyID, boolean isNot) {
		askSendMsg(LobbyMessageFactory.createNextRoundIdleMsg(tourneyID, isNot));
	}

	/**
	 * Sends the auto add-chip choice for the tourney.
	 */
	@Override
	public void askAutoAddChip(int tourneyID, boolean bNot) {
		askSendMsg(LobbyMessageFactory.createAutoAddChipMsg(tourneyID, bNot));
	}

	/**
	 * The request code and value list are wrapped by the factory unchanged.
	 */
	@Override
	public void askCommonWebReq(int reqMsg, ArrayList values) {
		askSendMsg(LobbyMessageFactory.createCommonWebReqMsg(reqMsg, values));
	}

	/**
	 * Pauses the package download. Failures are printed but not logged through Logger.
	 */
	@Override
	public void askPauseDownloadPackage(int packageID) {
		if (binder != null) {
			try {
				binder.pauseDownloadPackage(packageID);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Cancels the package download for this id.
	 */
	@Override
	public void askCancelDownloadPackage(int packageID) {
		if (binder != null) {
			try {
				binder.cancelDownloadPackage(packageID);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Starts downloading the package from the given URL.
	 */
	@Override
	public void askStartDownloadPackage(int packageID, String packageUrl) {
		if (binder != null) {
			try {
				binder.startDownloadPackage(packageID, packageUrl);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Path of the downloaded package, or null when the binder is missing or the call fails.
	 */
	@Override
	public String askGetDownloadPackagePath(int packageID) {
		if (binder != null) {
			try {
				return binder.getDownloadPackagePath(packageID);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Returns 0 when the binder is missing or the call fails.
	 */
	@Override
	public int askGetRealLoginCount() {
		if (binder != null) {
			try {
				return binder.getRealLoginCount();
			} catch (RemoteException e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetRealLoginCount ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetRealLoginCount ERROR, binder is NULL");
		}
		return 0;
	}

	/**
	 * Stores the count in the service.
	 */
	@Override
	public void askSetRealLoginCount(int nCount) {
		if (binder != null) {
			try {
				binder.setRealLoginCount(nCount);
			} catch (RemoteException e) {
				e.printStackTrace();
				Logger.error(TAG, "askSetRealLoginCount ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askSetRealLoginCount ERROR, binder is NULL");
		}

	}

	/**
	 * Partner login: the open id, partner service id, key and extra info are passed in order.
	 */
	@Override
	public void askOpenPartnerLoginReq(String strOpenId,
			int a_nPartnerServiceID, String strOpenKey, String strextraInfo) {
		if (binder != null) {
			try {
				binder.openPartnerLoginReq(strOpenId, a_nPartnerServiceID, strOpenKey,
						strextraInfo);
			} catch (RemoteException e) {
				e.printStackTrace();
				Logger.error(TAG, "askOpenPartnerLoginReq ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askOpenPartnerLoginReq ERROR, binder is NULL");
		}
	}

	/**
	 * The switch value is logged before the binder check, so it appears even when no call is made.
	 */
	@Override
	public void askQueryStartGame(boolean boSwitch) {
		Logger.debug(TAG, "askQueryStartGame, start=" + boSwitch);
		if (binder != null) {
			try {
				binder.queryStartGame(boSwitch);
			} catch (RemoteException e) {
				e.printStackTrace();
				Logger.error(TAG, "askQueryStartGame ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askQueryStartGame ERROR, binder is NULL");
		}
	}

	/**
	 * Carrier string from the service, or null on failure.
	 */
	@Override
	public String askGetCarrier() {
		String carrier = null;
		if (binder != null) {
			try {
				carrier = binder.getCarrier();
			} catch (RemoteException e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetCarrier ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetCarrier ERROR, binder is NULL");
		}
		return carrier;
	}

	/**
	 * The server offers no ECA compose request to this client; the call is only logged.
	 */
	@Override
	public void askECAComposeReq(int type, int count, int taskId) {
		// The callers hand the user id, the compose's id and the times, in this order.
		askSendMsg(LobbyMessageFactory.createECAComposeMsg(type, count, taskId));
	}

	/**
	 * Needs both the popup lottery item and the user info, each fetched through the binder. If
	 * either is null, which includes the case of a missing binder, nothing is sent. Otherwise the
	 * user id and the item id are forwarded with 1 as the last argument.
	 */
	@Override
	public void sendWareComposeEcaReq() {
		LotteryItem item = askGetPopupLottery();
		UserInfoBean userInfo = askGetUserInfo();
		if (item != null && userInfo != null) {
			askECAComposeReq(userInfo.getUserID(), item.getId(), 1);
		}
	}

	/**
	 * Returns the push item of the given type, or null.
	 */
	@Override
	public PushItem askGetPushItem(int type) {
		PushItem pushItem = null;
		if (binder != null) {
			try {
				pushItem = binder.getPushItem(type);
			} catch (RemoteException e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetPushItem ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetPushItem ERROR, binder is NULL");
		}

		return pushItem;
	}

	/**
	 * Pay config for the type, or null when unavailable.
	 */
	@Override
	public PayConfigItem askGetPayConfigItem(int nType) {
		PayConfigItem payConfigItem = null;
		if (binder != null) {
			try {
				payConfigItem = binder.getPayConfigItem(nType);
			} catch (RemoteException e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetPayConfigItem ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetPayConfigItem ERROR, binder is NULL");
		}
		return payConfigItem;
	}

	/**
	 * Image host string, or null when the binder is missing or the call fails; neither case is
	 * logged.
	 */
	@Override
	public String askGetImgHost() {
		String sImgHost = null;
		if (binder != null) {
			try {
				sImgHost = binder.getImgHost();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return sImgHost;
	}

	/**
	 * Same fallback as askGetImgHost.
	 */
	@Override
	public String askGetHallSetUrl() {
		String sHallUrl = null;
		if (binder != null) {
			try {
				sHallUrl = binder.getHallSetUrl();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return sHallUrl;
	}

	/**
	 * Statement request; the ticket, split and order type are passed unchanged.
	 */
	@Override
	public void askGetAccountStatement(int nTourneyId, String sTicket,
			int a_iSplit, int a_nOrderType) {
		ServiceMessage msg = LobbyMessageFactory.createAccountStatementMsg(nTourneyId, sTicket, a_iSplit, a_nOrderType);
		askSendMsg(msg);
	}

	/**
	 * Asks the service to request a random password from the URL. Failures are only printed.
	 */
	@Override
	public void askGetRandomPWD(String url){
		if(binder != null){
			try {
				binder.getRandomPWD(url);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Login parameters tied to the phone number, or null.
	 */
	@Override
	public LoginParam askGetRandomPwdLoginParam(String phone) {
		LoginParam param = null;
		if (binder != null) {
			try {
				param = binder.getRandomPwdLoginParam(phone);
			} catch (RemoteException e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetRandomPwdLoginParam ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetRandomPwdLoginParam ERROR, binder is NULL");
		}

		return param;
	}

		/**
		 * Login parameters for the partner id, or null.
		 */
		@Override
		public LoginParam askGetOpenPartnerLoginParam(int nPartnerID) {
			LoginParam loginParam = null;
			if (binder != null) {
				try {
					loginParam = binder.getOpenPartnerLoginParam(nPartnerID);
				} catch (RemoteException e) {
					e.printStackTrace();
					Logger.error(TAG, "askGetOpenPartnerLoginParam ERROR, msg=" + e.getMessage());
				}
			} else {
				Logger.error(TAG, "askGetOpenPartnerLoginParam ERROR, binder is NULL");
			}
			return loginParam;
		}
		

		/**
		 * Sends the revive request for the target user in the tourney.
		 */
		@Override
		public void askRevive(int tourneyId, int to_usrID, boolean isAdd) {
			askSendMsg(LobbyMessageFactory.createReviveMsg(tourneyId, to_usrID, isAdd));
		}

		/**
		 * Popup lottery item, or null; sendWareComposeEcaReq depends on this result.
		 */
		@Override
		public LotteryItem askGetPopupLottery() {
			if( binder != null )
			{
				try
				{
					return binder.getPopupLottery();
				}
				catch(RemoteException e)
				{
					e.printStackTrace();
				}
			}
			return null;
		}

		/**
		 * Passes the URL, grant type and code to the service. The token is not returned here.
		 */
		@Override
		public void askGetAccessToken(String url, String grantType, String refCode) {
			if( binder != null )
			{
				try
				{
					binder.getAccessToken(url, grantType, refCode);
				}
				catch(RemoteException e)
				{
					e.printStackTrace();
					Logger.error(TAG, "askGetAccessToken ERROR, msg=" + e.getMessage());
				}
			}
			else
			{
				Logger.error(TAG, "askGetAccessToken ERROR, binder is NULL");
			}		
		}
		
		/**
		 * Signed-up match list from the service, or null.
		 */
		@Override
		public List askGetSignupedMatch() {
			List list = null;
			if( binder != null )
			{
				try
				{
					list = binder.getSignupedMatch();
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Logger.error(TAG, "askGetSignupedMatch ERROR, msg=" + e.getMessage());
				}
			}
			else
			{
				Logger.error(TAG, "askGetSignupedMatch ERROR, binder is NULL");
			}	
			return list;
		}
		
		/**
		 * Waiting signed-up match list from the service, or null.
		 */
		@Override
		public List askGetWaitSignupedMatch() {
			List list = null;
			if( binder != null )
			{
				try
				{
					list = binder.getWaitSignupedMatch();
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Logger.error(TAG, "askGetWaitSignupedMatch ERROR, msg=" + e.getMessage());
				}
			}
			else
			{
				Logger.error(TAG, "askGetWaitSignupedMatch ERROR, binder is NULL");
			}	
			return list;
		}
		
		/**
		 * Sends the lock-down choice for the target user.
		 */
		@Override
		public void askSendLockDownReq(int tourneyId, int to_usrID, boolean active) {
			askSendMsg(LobbyMessageFactory.createLockDownMsg(tourneyId, to_usrID, active));
		}
		
		/**
		 * Marks the message as read in the service.
		 */
		@Override
		public void askUpdateMsgToRead( int msgId ) {
			if( binder != null )
			{
				try
				{
					binder.updateMsgToRead(msgId);
				}
				catch(RemoteException e)
				{
					e.printStackTrace();
					Logger.error(TAG, "askUpdateMsgToRead ERROR, msg=" + e.getMessage());
				}
			}
			else
			{
				Logger.error(TAG, "askUpdateMsgToRead ERROR, binder is NULL");
			}	
		}
		
		/**
		 * The last two factory arguments are fixed at 0.
		 */
		@Override
		public void askGetWareConfig(int tourneyID, int usrID) {
			askSendMsg(LobbyMessageFactory.createWareConfigMsg(tourneyID, usrID, 0, 0));
		}
		
		/**
		 * Wares that can be exchanged for prizes, or null.
		 */
		@Override
		public List askGetCanExchangePrizeWares() {
			List list = null;
			if( binder != null )
			{
				try
				{
					list= binder.getCanExchangePrizeWares();
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Logger.error(TAG, "askGetCanExchangePrizeWares ERROR, msg=" + e.getMessage());
				}
			}
			else
			{
				Logger.error(TAG, "askGetCanExchangePrizeWares ERROR, binder is NULL");
			}	
			return list;
		}
		
		/**
		 * Count of such wares; 0 when unavailable.
		 */
		@Override
		public int askGetCanExchangePrizeWareCount() {
			int count = 0;
			if( binder != null )
			{
				try
				{
					count= binder.getCanExchangePrizeWareCount();
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Logger.error(TAG, "askGetUserWareCount ERROR, msg=" + e.getMessage());
				}
			}
			else
			{
				Logger.error(TAG, "askGetUserWareCount ERROR, binder is NULL");
			}	
			return count;
		}
		
		/**
		 * Reads the product as JSON, and a null or empty string returns null. Otherwise it parses
		 * a MatchConfigItem and copies eighteen fields into a new ProductInfo when the product id
		 * is positive.
		 */
		@Override
		public ProductInfo askGetProductInfo(int productId) {
			ProductInfo bean = null;
			if (binder != null) {
				try {
					String strJson = this.binder.getProductInfoJson(productId);
					if (strJson != null && strJson.length() > 0) {
						MatchConfigItem item = new MatchConfigItem(strJson);
						if (null != item && null != item && item.getProductID() > 0) {
							bean = new ProductInfo();
							bean.setProductID(item.getProductID());
							// The item's name fills the product name, and min and max become the
							// player limits.
							bean.setProductName(item.getName());
							bean.setGameID(item.getGameId());
							bean.setMatchType(item.getMatchType());
							bean.setMinPlayers(item.getMin());
							bean.setMaxPlayers(item.getMax());
							bean.setAnonymouseFree(item.getAnonymouseFree());
							bean.setHot(item.getHot());
							bean.setSerial(item.getSerial());
							bean.setAwardSchema(item.getAwardList());
							bean.setMatchIntro(item.getMatchIntro());
							bean.setDesk(item.getDesk());
							bean.setAClass(item.isAClass());
							bean.setColor(item.getColor());
							bean.setRecommendList(item.getRecommendList());
							bean.setSignupFee(item.getSignupFee());
							bean.setBrand(item.getBrand());
							bean.setCategorys(item.getCategorys());
						}
					}
				} catch (RemoteException e) {
					e.printStackTrace();
					Logger.error(TAG, "askGetProductInfo ERROR, msg=" + e.getMessage());
				}
			} else {
				Logger.error(TAG, "askGetProductInfo ERROR, binder is NULL");
			}

			return bean;
		}
		
		/**
		 * Each call crosses to the service. askSendRoar, askGetRoarInfo, askSendReply and
		 * sendWareComposeEcaReq call it once per request.
		 */
		@Override
		public UserInfoBean askGetUserInfo() {
			if( binder != null )
			{
				try
				{
					return binder.getUserInfo();
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Logger.error(TAG, "askGetUserInfo ERROR, msg=" + e.getMessage());
				}
			}
			else
			{
				Logger.error(TAG, "askGetUserInfo ERROR, binder is NULL");
			}	
			return null;
		}
		
		/**
		 * Total unread roar messages; 0 when unavailable.
		 */
		@Override
		public int askGetUnReadRoarMsgNum() {
			int num = 0;
			if( binder != null )
			{
				try
				{
					num= binder.getUnReadRoarMsgNum();
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Logger.error(TAG, "askGetUnReadRoarMsgNum ERROR, msg=" + e.getMessage());
				}
			}
			else
			{
				Logger.error(TAG, "askGetUnReadRoarMsgNum ERROR, binder is NULL");
			}	
			return num;
		}

		/**
		 * Unread count for the roar category; 0 when unavailable.
		 */
		@Override
		public int askGetUnReadRoarMsgRoarNum() {
			int num = 0;
			if( binder != null )
			{
				try
				{
					num= binder.getUnReadRoarMsgRoarNum();
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Logger.error(TAG, "askGetUnReadRoarMsgRoarNum ERROR, msg=" + e.getMessage());
				}
			}
			else
			{
				Logger.error(TAG, "askGetUnReadRoarMsgRoarNum ERROR, binder is NULL");
			}	
			return num;
		}

		/**
		 * Unread count for another roar category; 0 when unavailable.
		 */
		@Override
		public int askGetUnReadRoarMsgTwNum() {
			int num = 0;
			if( binder != null )
			{
				try
				{
					num= binder.getUnReadRoarMsgTwNum();
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Logger.error(TAG, "askGetUnReadRoarMsgTwNum ERROR, msg=" + e.getMessage());
				}
			}
			else
			{
				Logger.error(TAG, "askGetUnReadRoarMsgTwNum ERROR, binder is NULL");
			}	
			return num;
		}
		
		/**
		 * Unread count for a further roar category; 0 when unavailable.
		 */
		@Override
		public int askGetUnReadRoarMsgWjNum() {
			int num = 0;
			if( binder != null )
			{
				try
				{
					num= binder.getUnReadRoarMsgWjNum();
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Logger.error(TAG, "askGetUnReadRoarMsgWjNum ERROR, msg=" + e.getMessage());
				}
			}
			else
			{
				Logger.error(TAG, "askGetUnReadRoarMsgWjNum ERROR, binder is NULL");
			}	
			return num;
		}
		
		/**
		 * Marks the roar message as read.
		 */
		@Override
		public void askUpdateRoarMsgToRead(int id) {
			if( binder != null )
			{
				try
				{
					binder.updateRoarMsgToRead(id);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Logger.error(TAG, "askUpdateRoarMsgToRead ERROR, msg=" + e.getMessage());
				}
			}
			else
			{
				Logger.error(TAG, "askUpdateRoarMsgToRead ERROR, binder is NULL");
			}	
		}
		
		/**
		 * Deletes the roar message by id.
		 */
		@Override
		public void askDelRoarMsg(int id) {
			if( binder != null )
			{
				try
				{
					binder.delRoarMsg(id);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Logger.error(TAG, "askDelRoarMsg ERROR, msg=" + e.getMessage());
				}
			}
			else
			{
				Logger.error(TAG, "askDelRoarMsg ERROR, binder is NULL");
			}	
		}
		
		/**
		 * Builds a RoarRequest for a page of roar, honor, reply or news content and sends it
		 * through askCommonHttpReq. The switch sets the module and method for each type, and adds
		 * the screen resolution for roar pages and for the news and comment lists. Later blocks
		 * set the content type, target user, paging and connection type from the same arguments.
		 */
		@Override
		public void askGetRoarInfo(int nPage, int nRoarType, int nActType, int parentType,
				int windowType, int payType, int lastId, int postId, int newsId, int targetUserId, String sTime, int nUserId) {
			
			RoarRequest req = new RoarRequest();
			switch( nRoarType ){
				case RoarPageInfo.TYPE_ROAR_PAGE_NORMAL:
				case RoarPageInfo.TYPE_ROAR_PAGE_HOT:
				case RoarPageInfo.TYPE_ROAR_PAGE_MY:
				case RoarPageInfo.TYPE_ROAR_PAGE_ADMIN:
				case RoarPageInfo.TYPE_ROAR_PAGE_SOMEBODY:
					req.setModule("roar");
					req.setMethod("getRoar");
					DisplayMetrics dm = MainController.getInstance().getContext().getResources().getDisplayMetrics();
					// The size is built as width, "x", height, so a 720 by 1280 screen gives
					// "720x1280".
					String resolution = "" + dm.widthPixels + "x" + dm.heightPixels;
					Logger.error(TAG, "TYPE_ROAR_PAGE_NORMAL ERROR, screen=" + resolution);	
					req.setResolution(resolution);
					break;
				case RoarPageInfo.TYPE_HONOR_PAGE_NORMAL:
				case RoarPageInfo.TYPE_HONOR_PAGE_HOT:
				case RoarPageInfo.TYPE_HONOR_PAGE_CHAMPION:
				case RoarPageInfo.TYPE_HONOR_PAGE_MY:
				case RoarPageInfo.TYPE_DAILY_STAR_PAGE_NORMAL:
				case RoarPageInfo.TYPE_HONOR_PAGE_SOMEBODY:
					req.setModule("glory");
					req.setMethod("getGlory");
					break;
				case RoarPageInfo.TYPE_ROAR_PAGE_REPLY:
				case RoarPageInfo.TYPE_ROAR_PAGE_REPLY_LORD:
					req.setModule("reply");
					req.setMethod("GetReplyByRoar");
					break;
				case RoarPageInfo.TYPE_HONOR_REPLY:
				case RoarPageInfo.TYPE_DAILY_STAR_REPLY:
					req.setModule("reply");
					req.setMethod("getReplyByGlory");
					break;
				case RoarPageInfo.TYPE_NEWS_PAGE_CATEGORY:
					req.setModule("News");
					req.setMethod("GetMenus");
					break;
				case RoarPageInfo.TYPE_NEWS_PAGE_NEWS:
				case RoarPageInfo.TYPE_NEWS_PAGE_NEWS_HOT:
					req.setModule("News");
					req.setMethod("GetNews");
					// News list requests carry the news id both here and through setNewsRefId
					// below.
					req.setNewsId(newsId);
					
					DisplayMetrics dm1 = MainController.getInstance().getContext().getResources().getDisplayMetrics();
					String resolution1 = "" + dm1.widthPixels + "x" + dm1.heightPixels;
					Logger.error(TAG, "TYPE_NEWS_PAGE_NEWS ERROR, screen=" + resolution1);	
					req.setResolution(resolution1);
					break;
				case RoarPageInfo.TYPE_NEWS_REPLY:
					req.setModule("News");
					req.setMethod("GetComments");
					// Comment requests carry the post id both here and through setPostRefId below.
					req.setPostId(postId);
					
					DisplayMetrics dm2 = MainController.getInstance().getContext().getResources().getDisplayMetrics();
					String resolution2 = "" + dm2.widthPixels + "x" + dm2.heightPixels;
					Logger.error(TAG, "TYPE_NEWS_REPLY , screen=" + resolution2 + " a_nPostId = " + postId);	
					req.setResolution(resolution2);
					break;
				default:
					break;
			}
			
			// Content type by page: normal pages get 0, hot pages 10, the personal, admin and
			// somebody pages 20, the daily-star page 24 and the champion page 30. Any other type
			// keeps 0. Example: TYPE_HONOR_PAGE_HOT gives 10.
			int nContentType = 0;
			if(nRoarType == RoarPageInfo.TYPE_ROAR_PAGE_NORMAL
					|| nRoarType == RoarPageInfo.TYPE_HONOR_PAGE_NORMAL
					|| nRoarType == RoarPageInfo.TYPE_NEWS_PAGE_NEWS){
				nContentType = 0;
			}
			else if(nRoarType == RoarPageInfo.TYPE_ROAR_PAGE_HOT
					|| nRoarType == RoarPageInfo.TYPE_HONOR_PAGE_HOT
					|| nRoarType == RoarPageInfo.TYPE_NEWS_PAGE_NEWS_HOT){
				nContentType = 10;
			}
			else if(nRoarType == RoarPageInfo.TYPE_ROAR_PAGE_MY
					|| nRoarType == RoarPageInfo.TYPE_ROAR_PAGE_ADMIN
					|| nRoarType == RoarPageInfo.TYPE_ROAR_PAGE_SOMEBODY
					|| nRoarType == RoarPageInfo.TYPE_HONOR_PAGE_MY
					|| nRoarType == RoarPageInfo.TYPE_HONOR_PAGE_SOMEBODY){
				nContentType = 20;
				// The target user is set only for the five personal-page types. The admin page
				// forces 1; the MY pages take the current user's id when user info is available
				// and otherwise keep the caller's value; the somebody pages keep the caller's
				// value.
				if(nRoarType == RoarPageInfo.TYPE_ROAR_PAGE_ADMIN){
					targetUserId = 1;
				}
				else if(nRoarType == RoarPageInfo.TYPE_ROAR_PAGE_MY || nRoarType == RoarPageInfo.TYPE_HONOR_PAGE_MY){
					UserInfoBean userInfo = askGetUserInfo();
					if(userInfo != null){
						targetUserId = userInfo.getUserID();
					}
				}
				req.setTargetUserId(targetUserId);
			}
			else if(nRoarType == RoarPageInfo.TYPE_DAILY_STAR_PAGE_NORMAL){
				nContentType = 24;
			}
			else if(nRoarType == RoarPageInfo.TYPE_HONOR_PAGE_CHAMPION){
				nContentType = 30;
			}
			req.setContentType(nContentType);
			
			// These fields are copied from the arguments for every type.
			req.setRoarType(nRoarType);
			req.setNewsRefId(newsId);
			req.setLastId(lastId);
			req.setPostRefId(postId);
			req.setTime(sTime);
			req.setUserId(nUserId);
			
			
			req.setWindowType(windowType);
			req.setParentType(parentType);
			// The caller's page goes into curPage, while setPage below receives the target page.
			req.setCurPage(nPage);
			int a_nPage = 1;
			// Target page from the action: with nPage 3, OPT_PRE gives 2, OPT_NEXT 4 and
			// OPT_REFRESH 3, while OPT_FIRST or any other action gives 1. No bound is applied, so
			// nPage 1 with OPT_PRE gives 0.
			switch(nActType){
			case RoarPageInfo.OPT_PRE:
				a_nPage = nPage - 1;
				break;
			case RoarPageInfo.OPT_NEXT:
				a_nPage = nPage + 1;
				break;
			case RoarPageInfo.OPT_REFRESH:
				a_nPage = nPage;
				break;
			case RoarPageInfo.OPT_FIRST:
				a_nPage = 1;
				break;
			default:
				a_nPage = 1;
				break;
			}
			req.setPage(a_nPage);
			req.setPayType(payType);
			
			int nConType = 0;
			// The connection type becomes 4 only when JJUtil.checkNetwork returns 3; any other
			// result leaves 0.
			if( JJUtil.checkNetwork(MainController.getInstance().getContext()) == 3 ){
				nConType = 4;
			}
			req.setConnType(nConType);
			
			// The request's message id is handed to RoarData before the request is sent.
			RoarData.getInstance().setMsgId(req.getMsgId());
			askCommonHttpReq(JJUtil.getGameID(), req);				
		}
		
		/**
		 * Sends a user-info request for the receiver with the given type.
		 */
		@Override
		public void askSendRoarUserInfoReq(int nRecieverId, int nType) {
			
			RoarUserInfoRequest req = new RoarUserInfoRequest();
			req.setReceiverId(nRecieverId);
			req.setType(nType);
			askCommonHttpReq(JJUtil.getGameID(), req);
		}
		
		/**
		 * Action request with sender, receiver, type and content, sent through the common HTTP
		 * path.
		 */
		@Override
		public void askSendAction(int nType, int nSendId, int nRecieverId, String sContent){
			ActionRequest req = new ActionRequest();
			req.setReceiverId(nRecieverId);
			req.setType(nType);
			req.setSendId(nSendId);
			req.setContent(sContent);
			askCommonHttpReq( JJUtil.getGameID(), req);
		}
		
		/**
		 * Roar messages from the service, or null.
		 */
		@Override
		public List askGetRoarMessage() {
			List list = null;
			if( binder != null )
			{
				try
				{
					list = binder.getRoarMessage();
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Logger.error(TAG, "askGetRoarMessage ERROR, msg=" + e.getMessage());
				}
			}
			else
			{
				Logger.error(TAG, "askGetRoarMessage ERROR, binder is NULL");
			}	
			return list;
		}
		
		/**
		 * Defaults to the reply module. A news type switches the request to adding a comment and
		 * also sets the news id. The same id goes into targetId in both cases.
		 */
		@Override
		public void askSendReply(String sContent, int type, int id, String time, int roarId){
			PostRequest req = new PostRequest();
			req.setModule("reply");
			req.setMethod("postReply");
			
			if (type == RoarPageInfo.TYPE_NEWS) {
				req.setModule("News");
				req.setMethod("AddComment");
				req.setNewsId(id);
			}

			UserInfoBean bean = askGetUserInfo();
			if(bean != null){
				req.setNickname(bean.getNickname());
			}
			req.setContent(sContent);
			req.setType(type);
			req.setTargetId(id);
			req.setTime(time);
			req.setRoarId(roarId);
			askCommonHttpReq(JJUtil.getGameID(), req);
		}

		/**
		 * Delete request for the listed ids; the id list string is passed as given.
		 */
		@Override
		public void asksendDeleteRoarReq(int nRoarToId, String sIDList, int type){
			DeleteRoarRequest req = new DeleteRoarRequest();
			
			req.setRoarToId(nRoarToId);
			req.setIdList(sIDList);
			req.setType(type);

			askCommonHttpReq(JJUtil.getGameID(), req);
		}
		
		/**
		 * Serializes the request to JSON with AckParser and wraps it in a lobby message with -1
		 * and gameId. It then routes the message with JJUtil's current game id and the request's
		 * message id. The request is stored with AckParser under that id only after the send call
		 * returns.
		 */
		@Override
		public void askCommonHttpReq(int gameId, CommonHttpRequest req) {
			
			askSendCommonHttpMsg(JJUtil.getGameID(), req.getMsgId(), LobbyMessageFactory.createCommonHttpMsg("json", AckParser.toJson(req), -1, gameId).toByteArray());
			AckParser.putRequest(req.getMsgId(), req);
		}
		
		/**
		 * Differs from the two-argument form only in the message's last field, which takes
		 * nHttpMsgId instead of gameId.
		 */
		@Override	
		public void askCommonHttpReq(int gameId, CommonHttpRequest req, int nHttpMsgId) {
			askSendCommonHttpMsg(JJUtil.getGameID(), req.getMsgId(), LobbyMessageFactory.createCommonHttpMsg("json", AckParser.toJson(req), -1, nHttpMsgId).toByteArray());
			AckParser.putRequest(req.getMsgId(), req);
		}
		
		@Override	
		public void askCommonHttpXmlReq(int gameId, CommonHttpRequest req) {
		}
		
		/**
		 * Uses 1 instead of -1 as the third message field, and routes with the caller's gameId
		 * rather than JJUtil's.
		 */
		@Override	
		public void askCommonHttpReqByLua(int gameId, CommonHttpRequest req) {
			askSendCommonHttpMsg(gameId, req.getMsgId(), LobbyMessageFactory.createCommonHttpMsg("json", AckParser.toJson(req), 1, gameId).toByteArray());
			AckParser.putRequest(req.getMsgId(), req);
		}
		
		/**
		 * Sends a ready-made JSON string under the caller's message id. No request object is
		 * stored with AckParser.
		 */
		@Override	
		public void askCommonHttpReqForStr(int gameId, int httpMsgId, String jsonStr) {
			askSendCommonHttpMsg(gameId, httpMsgId, LobbyMessageFactory.createCommonHttpMsg("json", jsonStr, -1, gameId).toByteArray());
		}

		/**
		 * Common sink for the HTTP-style helpers above. It passes the game id, message id and
		 * bytes to the binder and logs any failure.
		 */
		@Override	
		public void askSendCommonHttpMsg(int gameId, int httpMsgId, byte[] bs) {
			if (binder != null) {
				Logger.debug(TAG, "askSendCommonHttpMsg, gameId=" + gameId
						+ ", msgId=" + httpMsgId);
				try {
					binder.sendCommonHttpMsg(gameId, httpMsgId, bs);
				} catch (Exception e) {
					e.printStackTrace();
					Logger.error(TAG, "askSendMsg ERROR, msg=" + e.getMessage());
				}
			} else {
				Logger.error(TAG, "askSendMsg ERROR, binder is NULL");
			}
		}
		
		/**
		 * Deletes a group discussion message, after logging the id at debug level.
		 */
		@Override
		public void askDelRoarGroupDisMsg(int id) {
			Logger.debug(TAG, "askDelRoarGroupDisMsg in,msgId="+id);
			if( binder != null )
			{
				try
				{
					binder.delRoarGroupDisMsg(id);
				}
				catch(RemoteException e)
				{
					e.printStackTrace();
				}
			}
		}
		/**
		 * Deletes a group message; failures are only printed.
		 */
		@Override
		public void askDelRoarGroupMsg(int id) {
			if( binder != null )
			{
				try
				{
					binder.delRoarGroupMsg(id);
				}
				catch(RemoteException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Unread group discussion count; 0 when unavailable.
		 */
		@Override
		public int askGetUnReadRoarGroupDisMsgNum() {
			int num = 0;
			if( binder != null )
			{
				try
				{
					num= binder.getUnReadRoarGroupDisMsgNum();
				}
				catch(RemoteException e)
				{
					e.printStackTrace();
				}
			}
			return num;
		}
		/**
		 * Unread group message count; 0 when unavailable.
		 */
		@Override
		public int askGetUnReadRoarGroupMsgNum() {
			int num = 0;
			if( binder != null )
			{
				try
				{
					num= binder.getUnReadRoarGroupMsgNum();
				}
				catch(RemoteException e)
				{
					e.printStackTrace();
				}
			}
			return num;
		}
		/**
		 * Sum of the two unread counts, each fetched separately: 3 group messages and 2 discussion
		 * messages give 5. A failed lookup counts as 0, so the sum can cover only one of the two.
		 */
		@Override
		public int askGetUnReadRoarGroupNum() {
			return askGetUnReadRoarGroupMsgNum()+askGetUnReadRoarGroupDisMsgNum();
		}
		
		/**
		 * Group messages from the service, or null.
		 */
		@Override
		public List askGetRoarGroupMessage() {
			if( binder != null )
			{
				try
				{
					return binder.getRoarGroupMessage();
				}
				catch(RemoteException e)
				{
					e.printStackTrace();
				}
			}
			return null;
		}
		/**
		 * Group discussion messages from the service, or null.
		 */
		@Override
		public List askGetRoarGroupDisMessage() {
			if( binder != null )
			{
				try
				{
					return binder.getRoarGroupDisMessage();
				}
				catch(RemoteException e)
				{
					e.printStackTrace();
				}
			}
			return null;
		}
		
		@Override
		public int askGetRoarGroupThirdVer(int type){
			if(binder == null){
				Logger.error(TAG, "onGetGlobalConfigTopListDetail ERROR, binder is NULL");
			}
			return 0;
		}

		/**
		 * Last update time as an int from the service; 0 when unavailable.
		 */
		@Override
		public int askGetRoarGroupDisMsgLastUpdateTime() {
			int num = 0;
			if( binder != null )
			{
				try
				{
					num= binder.getRoarGroupDisMsgLastUpdateTime();
				}
				catch(RemoteException e)
				{
					e.printStackTrace();
				}
			}
			return num;
		}
		
		/**
		 * Passes the phone info fields to the service in order.
		 */
		@Override
		public void askSendPhoneInfoReq(int usridx, String pass,
				String phonenum, String channal, String phoneinfo) {
			if(binder != null){
				try {
					if (Logger.isDebugEnabled) {
					}
					binder.sendPhoneInfoReq(usridx, pass, phonenum, channal, phoneinfo);
				} catch (Exception e) {
					e.printStackTrace();
					Logger.error(TAG, "askSendMsg ERROR, msg=" + e.getMessage());
				}
			}else{
			    Logger.error(TAG, "askSendMsg ERROR, binder is NULL");
			}
		}
		
		/**
		 * Adds the operator string through the service.
		 */
		@Override
		public void askAddOperater(String operater) {
			if( binder != null )
			{
				try
				{
					binder.addOperater(operater);
				}
				catch(RemoteException e)
				{
					e.printStackTrace();
					Logger.error(TAG, "askAddOperater ERROR, msg=" + e.getMessage());
				}
			}
			else
			{
				Logger.error(TAG, "askAddOperater ERROR, binder is NULL");
			}	
		}
		
		/**
		 * Requests an SMS code for the phone number in the context of the tourney.
		 */
		@Override
		public void askGetSMSCode(int nTourneyID, String phone) {
			askSendMsg(LobbyMessageFactory.createSMSCodeMsg(nTourneyID, phone));
		}

	/**
	 * Feature flag from the service. Returns false when the binder is missing or the call fails,
	 * and logs neither case.
	 */
	@Override
	public boolean askAllowBaidu() {
		if (binder != null) {
			try {
				return binder.allowBaidu();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Charge-channel flag from the service. This method and the other askAllowCharge and
	 * askAllowDisplay methods below return false on a missing binder or a failure, so callers read
	 * an unavailable service as a disallowed channel.
	 */
	@Override
	public boolean askAllowChargeAlipay() {
		if (binder != null) {
			try {
				return binder.allowChargeAlipay();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Same false fallback as the other channel flags.
	 */
	@Override
	public boolean askAllowChargeEgameNormal() {
		if (binder != null) {
			try {
				return binder.allowChargeEgameNormal();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public boolean askAllowChargeEgameSMS() {
		if (binder != null) {
			try {
				return binder.allowChargeEgameSMS();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Same false fallback; the flag is read fresh from the service on each call.
	 */
	@Override
	public boolean askAllowChargeG10086SMS() {
		if (binder != null) {
			try {
				return binder.allowChargeG10086SMS();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public boolean askAllowChargeOther() {
		if (binder != null) {
			try {
				return binder.allowChargeOther();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public boolean askAllowChargeSZFCMCC() {
		if (binder != null) {
			try {
				return binder.allowChargeSZFCMCC();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public boolean askAllowChargeSZFUnicom() {
		if (binder != null) {
			try {
				return binder.allowChargeSZFUnicom();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public boolean askAllowChargeTeleComSMS() {
		if (binder != null) {
			try {
				return binder.allowChargeTeleComSMS();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public boolean askAllowChargeUmPayEBank() {
		if (binder != null) {
			try {
				return binder.allowChargeUmPayEBank();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public boolean askAllowChargeUmpaySMS() {
		if (binder != null) {
			try {
				return binder.allowChargeUmpaySMS();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public boolean askAllowChargeWoVACSMS() {
		if (binder != null) {
			try {
				return binder.allowChargeWoVACSMS();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * The display flags follow the same rule as the charge flags above.
	 */
	@Override
	public boolean askAllowDisplayAlipay() {
		if (binder != null) {
			try {
				return binder.allowDisplayAlipay();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public boolean askAllowDisplayEgameNormal() {
		if (binder != null) {
			try {
				return binder.allowDisplayEgameNormal();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public boolean askAllowDisplayEgameSMS() {
		if (binder != null) {
			try {
				return binder.allowDisplayEgameSMS();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Display flag with the false fallback.
	 */
	@Override
	public boolean askAllowDisplayG10086SMS() {
		if (binder != null) {
			try {
				return binder.allowDisplayG10086SMS();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public boolean askAllowDisplayOther() {
		if (binder != null) {
			try {
				return binder.allowDisplayOther();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public boolean askAllowDisplaySZFCMCC() {
		if (binder != null) {
			try {
				return binder.allowDisplaySZFCMCC();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public boolean askAllowDisplaySZFUnicom() {
		if (binder != null) {
			try {
				return binder.allowDisplaySZFUnicom();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public boolean askAllowDisplayTeleComSMS() {
		if (binder != null) {
			try {
				return binder.allowDisplayTeleComSMS();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public boolean askAllowDisplayUmPayEBank() {
		if (binder != null) {
			try {
				return binder.allowDisplayUmPayEBank();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public boolean askAllowDisplayUmpaySMS() {
		if (binder != null) {
			try {
				return binder.allowDisplayUmpaySMS();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Last display flag; false on a missing binder or a failure.
	 */
	@Override
	public boolean askAllowDisplayWoVACSMS() {
		if (binder != null) {
			try {
				return binder.allowDisplayWoVACSMS();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Chat message with the tourney, sender, receiver, type and content id.
	 */
	@Override
	public void askChat(int nTourneyId, int nFromUserId, int nToUserId, int nType, int nContentId) {
		askSendMsg(LobbyMessageFactory.createChatMsg(nTourneyId, nFromUserId, nToUserId, nType, nContentId));
	}

	/**
	 * Widens the downloaded count to double before the call. Returns -1.0 when the binder is
	 * missing or the call fails.
	 */
	@Override
	public double askGetDownloadPercent(int nDownloaded, int nTotal) {
		if (binder != null) {
			try {
				return binder.getDownloadPercent((double) nDownloaded, nTotal);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1.0;
	}

	/**
	 * State list for the tourney, or null.
	 */
	@Override
	public List askGetFSMStateList(int tourneyId) {
		if (binder != null) {
			try {
				return binder.getFSMStateList(tourneyId);
			} catch (RemoteException e) {
				e.printStackTrace();
				Logger.error(TAG, "getFSMStateList ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "getFSMStateList ERROR, binder is NULL");
		}
		return null;
	}

	/**
	 * Same as askGetFSMStateList, for the object state list.
	 */
	@Override
	public List askGetOBJStateList(int tourneyId) {
		if (binder != null) {
			try {
				return binder.getOBJStateList(tourneyId);
			} catch (RemoteException e) {
				e.printStackTrace();
				Logger.error(TAG, "getOBJStateList ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "getOBJStateList ERROR, binder is NULL");
		}
		return null;
	}

	/**
	 * Array from the service, or null.
	 */
	@Override
	public int[] askGetGlobalConfigAnonymousList(int gameId) {
		if (binder != null) {
			try {
				return binder.getGlobalConfigAnonymousList(gameId);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetGlobalConfigAnonymousList ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetGlobalConfigAnonymousList ERROR, binder is NULL");
		}
		return null;
	}

	/**
	 * Falls back to 5 when the binder is missing or the call fails; otherwise the service's value
	 * is returned.
	 */
	@Override
	public int askGetGlobalConfigBeforeRemindTime(int gameId) {
		if (binder != null) {
			try {
				return binder.getGlobalConfigBeforeRemindTime(gameId);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetGlobalConfigBeforeRemindTime ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetGlobalConfigBeforeRemindTime ERROR, binder is NULL");
		}
		return 5;
	}

	/**
	 * Same fallback of 5.
	 */
	@Override
	public int askGetGlobalConfigClockTime(int gameId) {
		if (binder != null) {
			try {
				return binder.getGlobalConfigClockTime(gameId);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetGlobalConfigClockTime ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetGlobalConfigClockTime ERROR, binder is NULL");
		}
		return 5;
	}

	/**
	 * Falls back to false.
	 */
	@Override
	public boolean askGetGlobalConfigDailyStart(int gameId, int tourneyId) {
		if (binder != null) {
			try {
				return binder.getGlobalConfigDailyStart(gameId, tourneyId);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetGlobalConfigDailyStart ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetGlobalConfigDailyStart ERROR, binder is NULL");
		}
		return false;
	}

	/**
	 * Falls back to null.
	 */
	@Override
	public String askGetGlobalConfigDownloadUrl(int gameId) {
		if (binder != null) {
			try {
				return binder.getGlobalConfigDownloadUrl(gameId);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetGlobalConfigDownloadUrl ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetGlobalConfigDownloadUrl ERROR, binder is NULL");
		}
		return null;
	}

	/**
	 * Array from the service, or null.
	 */
	@Override
	public int[] askGetGlobalConfigFastMatchList(int gameId) {
		if (binder != null) {
			try {
				return binder.getGlobalConfigFastMatchList(gameId);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetGlobalConfigFastMatchList ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetGlobalConfigFastMatchList ERROR, binder is NULL");
		}
		return null;
	}

	/**
	 * Falls back to false.
	 */
	@Override
	public boolean askGetGlobalConfigHao123(int gameId) {
		if (binder != null) {
			try {
				return binder.getGlobalConfigHao123(gameId);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetGlobalConfigHao123 ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetGlobalConfigHao123 ERROR, binder is NULL");
		}
		return false;
	}

	/**
	 * Falls back to null.
	 */
	@Override
	public String askGetGlobalConfigQQ(int gameId) {
		if (binder != null) {
			try {
				return binder.getGlobalConfigQQ(gameId);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetGlobalConfigQQ ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetGlobalConfigQQ ERROR, binder is NULL");
		}
		return null;
	}

	/**
	 * Array from the service, or null.
	 */
	@Override
	public int[] askGetGlobalConfigRecomMatch(int gameId) {
		if (binder != null) {
			try {
				return binder.getGlobalConfigRecomMatch(gameId);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetGlobalConfigRecomMatch ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetGlobalConfigRecomMatch ERROR, binder is NULL");
		}
		return null;
	}

	/**
	 * Array from the service, or null.
	 */
	@Override
	public int[] askGetGlobalConfigRecomMatchBeforeGame(int gameId) {
		if (binder != null) {
			try {
				return binder.getGlobalConfigRecomMatchBeforeGame(gameId);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetGlobalConfigRecomMatchBeforeGame ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetGlobalConfigRecomMatchBeforeGame ERROR, binder is NULL");
		}
		return null;
	}

	/**
	 * Array from the service, or null.
	 */
	@Override
	public int[] askGetGlobalConfigRecomMatchListInLobby(int gameId) {
		if (binder != null) {
			try {
				return binder.getGlobalConfigRecomMatchListInLobby(gameId);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetGlobalConfigRecomMatchListInLobby ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetGlobalConfigRecomMatchListInLobby ERROR, binder is NULL");
		}
		return null;
	}

	/**
	 * Array from the service, or null.
	 */
	@Override
	public int[] askGetGlobalConfigRewardList(int gameId) {
		if (binder != null) {
			try {
				return binder.getGlobalConfigRewardList(gameId);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetGlobalConfigRewardList ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetGlobalConfigRewardList ERROR, binder is NULL");
		}
		return null;
	}

	/**
	 * The fallback here is 10 rather than 5.
	 */
	@Override
	public int askGetGlobalConfigRoarLimitSec(int gameId) {
		if (binder != null) {
			try {
				return binder.getGlobalConfigRoarLimitSec(gameId);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetGlobalConfigRoarLimitSec ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetGlobalConfigRoarLimitSec ERROR, binder is NULL");
		}
		return 10;
	}

	/**
	 * Falls back to 5.
	 */
	@Override
	public int askGetGlobalConfigSignupProtectTime(int gameId) {
		if (binder != null) {
			try {
				return binder.getGlobalConfigSignupProtectTime(gameId);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetGlobalConfigSignupProtectTime ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetGlobalConfigSignupProtectTime ERROR, binder is NULL");
		}
		return 5;
	}

	/**
	 * Falls back to false.
	 */
	@Override
	public boolean askGetGlobalConfigTopList(int gameId) {
		if (binder != null) {
			try {
				return binder.getGlobalConfigTopList(gameId);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetGlobalConfigTopList ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetGlobalConfigTopList ERROR, binder is NULL");
		}
		return false;
	}

	/**
	 * Falls back to false.
	 */
	@Override
	public boolean askGetGlobalConfigTopListDetail(int gameId) {
		if (binder != null) {
			try {
				return binder.getGlobalConfigTopListDetail(gameId);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "onGetGlobalConfigTopListDetail ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "onGetGlobalConfigTopListDetail ERROR, binder is NULL");
		}
		return false;
	}

	/**
	 * Falls back to null.
	 */
	@Override
	public String askGetGlobalConfigWeibo(int gameId) {
		if (binder != null) {
			try {
				return binder.getGlobalConfigWeibo(gameId);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetGlobalConfigWeibo ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetGlobalConfigWeibo ERROR, binder is NULL");
		}
		return null;
	}

	/**
	 * Falls back to null.
	 */
	@Override
	public String askGetGlobalConfigWeixin(int gameId) {
		if (binder != null) {
			try {
				return binder.getGlobalConfigWeixin(gameId);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetGlobalConfigWeixin ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetGlobalConfigWeixin ERROR, binder is NULL");
		}
		return null;
	}

	/**
	 * Falls back to null.
	 */
	@Override
	public String askGetGlobalConfigZoneName(int gameId) {
		if (binder != null) {
			try {
				return binder.getGlobalConfigZoneName(gameId);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetGlobalConfigZoneName ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetGlobalConfigZoneName ERROR, binder is NULL");
		}
		return null;
	}

	/**
	 * Hall URL, or null on failure; not logged.
	 */
	@Override
	public String askGetHallUrl() {
		if (binder != null) {
			try {
				return binder.getHallUrl();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Stored login parameters, or null.
	 */
	@Override
	public LoginParam askGetLoginParam() {
		if (binder != null) {
			try {
				return binder.getLoginParam();
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetLoginParam ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetLoginParam ERROR, binder is NULL");
		}
		return null;
	}

	/**
	 * Falls back to null, without logging.
	 */
	@Override
	public String askGetMyJJURL() {
		if (binder != null) {
			try {
				return binder.getMyJJURL();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Pay notice, or null as the fallback.
	 */
	@Override
	public String askGetPayNotice() {
		if (binder != null) {
			try {
				return binder.getPayNotice();
			} catch (RemoteException e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetPayNotice ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetPayNotice ERROR, binder is NULL");
		}
		return null;
	}

	/**
	 * Compose items for the ware, or null.
	 */
	@Override
	public List askGetWareComposeItem(int nWareId) {
		if (binder != null) {
			try {
				return binder.getWareComposeItem(nWareId);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askGetWareComposeItem ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askGetWareComposeItem ERROR, binder is NULL");
		}
		return null;
	}

	/**
	 * Entry is logged at debug level; a failure of the bind call is only printed.
	 */
	@Override
	public void askNoRegBindDefault(String sName, String sPwd, String sNickName, String sOther, int nType) {
		Logger.debug(TAG, "askNoRegBindDefault IN");
		if (binder != null) {
			try {
				binder.noRegBindDefault(sName, sPwd, sNickName, sOther, nType);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Mobile bind: the number, password, code and extra info are passed through.
	 */
	@Override
	public void askNoRegBindMobile(String sMobile, String sPwd, String sCode, String sOther) {
		Logger.debug(TAG, "askNoRegBindMobile IN");
		if (binder != null) {
			try {
				binder.noRegBindMobile(sMobile, sPwd, sCode, sOther);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stores the login parameters in the service.
	 */
	@Override
	public void askSetLoginParam(LoginParam param) {
		if (binder != null) {
			try {
				binder.setLoginParam(param);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askSetLoginParam ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askSetLoginParam ERROR, binder is NULL");
		}
	}

	/**
	 * Starts or re-enters a started match. With no bean, it only logs an error, and only when
	 * error logging is on. If the bean is already marked started, a reenter message goes out;
	 * otherwise the bean is marked started first and a start message goes out. So the first call
	 * sends start and later calls send reenter, even if the first send failed. Nothing happens
	 * without a started-match record.
	 */
	@Override
	public void askStartMatch(int nTourneyId) {
		MatchData md = MatchDataContainer.getInstance().getStartedMatch(
				nTourneyId);
		if (md != null) {
			MatchBean mb = md.getMatchBean();
			if (mb == null) {
				if (Logger.isErrorEnabled) {
					Logger.error(TAG, "Cannot find match by tourneyid:" + nTourneyId);
				}
			} else if (mb.isStarted()) {
				askSendMsg(LobbyMessageFactory.createReenterMatchMsg(nTourneyId, mb.getGameID(), mb.getTicket()));
			} else {
				mb.setStarted(true);
				askSendMsg(LobbyMessageFactory.createStartMatchMsg(nTourneyId, mb.getGameID(), mb.getTicket()));
			}
		}
	}

	/**
	 * Refreshes the global config for the game.
	 */
	@Override
	public void askUpdateGlobalConfig(int gameId) {
		if (binder != null) {
			try {
				binder.updateGlobalConfig(gameId);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askUpdateGlobalConfig ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askUpdateGlobalConfig ERROR, binder is NULL");
		}
	}

	/**
	 * Passes the game id and the tourney ids to the service.
	 */
	@Override
	public void askUpdateMatchInfo(int gameId, int[] tourneyIds) {
		if (binder != null) {
			try {
				binder.updateMatchInfo(gameId, tourneyIds);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askUpdateMatchInfo ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askUpdateMatchInfo ERROR, binder is NULL");
		}
	}

	/**
	 * Takes the tourney ids before the game id, the reverse of askUpdateMatchInfo.
	 */
	@Override
	public void askUpdateMatchPoint(int[] tourneyIds, int gameId) {
		if (binder != null) {
			try {
				binder.updateMatchPoint(tourneyIds, gameId);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "askUpdateMatchPoint ERROR, msg=" + e.getMessage());
			}
		} else {
			Logger.error(TAG, "askUpdateMatchPoint ERROR, binder is NULL");
		}
	}

	/**
	 * Marks the group message as read; failures are only printed.
	 */
	@Override
	public void askUpdateRoarGroupMsgToRead(int id) {
		if (binder != null) {
			try {
				binder.updateRoarGroupMsgToRead(id);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

}
