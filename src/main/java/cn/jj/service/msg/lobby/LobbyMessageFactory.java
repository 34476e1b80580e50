/*
 * Turns each outgoing request into a protobuf ServiceMessage stamped with a sequence number from
 * one class-wide counter. Login and JSON requests fill typed fields. Every other request goes
 * through command(), which hands each value to add() so it lands in the arg, text or data list.
 * The send paths log the message when Logger.isDebug is set and queue its bytes on NetManager,
 * which connects on its writer thread if needed. The create* paths take their sequence number when
 * built, not when sent.
 */
package cn.jj.service.msg.lobby;

import cn.jj.service.log.Logger;
import cn.jj.service.net.NetManager;
import cn.jj.service.net.message.ClientCommand;
import cn.jj.service.net.message.JsonReq;
import cn.jj.service.net.message.LoginReq;
import cn.jj.service.net.message.ServiceMessage;

import com.google.protobuf.ByteString;

import java.util.Collection;
import java.util.List;

/**
 * Builds the requests the app sends to the game server. The create* methods return the message
 * for the caller to send; the send* and request* methods send it at once through NetManager.
 * Requests without a typed form travel as a ClientCommand: the request's name and its arguments
 * in order, numbers (booleans as 0/1) in arg, texts in text, byte arrays in data.
 */
public class LobbyMessageFactory {
	private static final String TAG = "LobbyMessageFactory";

	/** Login modes of LoginReq. */
	public static final int LOGIN_NORMAL = 1;
	public static final int LOGIN_DEVICE = 2;
	public static final int LOGIN_TOKEN = 3;
	public static final int LOGIN_RANDOM_PWD = 4;
	public static final int LOGIN_SSO = 5;

	/**
	 * Shared by every message built here. It is only touched inside the synchronized static
	 * methods, so two threads never receive the same number.
	 */
	private static int sequence = 0;

	/** Starts the numbering of requests again; called when a new connection begins. */
	public static synchronized void reset() {
		// After this the next message built, whichever kind it is, carries sequence 1.
		sequence = 0;
	}

	private static synchronized ServiceMessage.Builder message() {
		// Pre-increment, so numbering starts at 1. Past Integer.MAX_VALUE the int wraps to
		// Integer.MIN_VALUE.
		return ServiceMessage.newBuilder().setSeq(++sequence);
	}

	/**
	 * Arg, text and data are three separate lists, so only the order within each kind survives.
	 * For example, command("Signup", 7, 123L, "x") gives arg [7, 123] and text ["x"]. message()
	 * runs after the arguments are added, so the sequence number is taken at build time.
	 */
	private static ServiceMessage command(String name, Object... values) {
		ClientCommand.Builder cmd = ClientCommand.newBuilder().setName(name);
		for (Object value : values) {
			add(cmd, value);
		}
		return message().setCommand(cmd).build();
	}

	private static void add(ClientCommand.Builder cmd, Object value) {
		// Number is checked first, so Integer, Long and the rest all become a long arg. A Double
		// is truncated, so 2.9 becomes 2.
		if (value instanceof Number) {
			cmd.addArg(((Number) value).longValue());
		} else if (value instanceof Boolean) {
			// true is encoded as 1 and false as 0, so a boolean takes one slot in the same arg
			// list as the numbers.
			cmd.addArg(((Boolean) value) ? 1 : 0);
		} else if (value instanceof String) {
			cmd.addText((String) value);
		} else if (value instanceof byte[]) {
			// ByteString.copyFrom copies the array, so later changes to the caller's array do not
			// reach the message.
			cmd.addData(ByteString.copyFrom((byte[]) value));
		} else if (value instanceof int[]) {
			// Each element becomes its own arg and an empty array adds nothing. A null int[] is
			// caught by the null branch below instead, so it adds one empty text rather than any
			// args.
			for (int v : (int[]) value) {
				cmd.addArg(v);
			}
		} else if (value instanceof Collection) {
			// Each element is encoded by its own runtime type, and nested collections are
			// flattened depth-first. For example, a List of [1, "a"] adds arg 1 and text "a".
			for (Object v : (Collection) value) {
				add(cmd, v);
			}
		} else if (value == null) {
			// Any null, whatever its declared type, keeps its place in the text list as an empty
			// string.
			cmd.addText("");
		} else {
			cmd.addText(value.toString());
		}
	}

	private static void send(ServiceMessage msg) {
		// Testing the flag first skips building the protobuf's text dump when debug logging is
		// off.
		if (Logger.isDebug) {
			Logger.debug(TAG, "send " + msg);
		}
		// NetManager.send only queues the frame and returns, so a failed write shows up later as
		// the listener's onDisconnected, not here.
		NetManager.getInstance().send(msg.toByteArray());
	}

	/**
	 * Login messages draw from the same sequence counter as commands.
	 */
	private static void sendLogin(LoginReq.Builder login) {
		send(message().setLogin(login).build());
	}

	// ------------------------------------------------------------ login

	/** Protobuf takes no null strings; an absent one travels empty. */
	private static String text(String s) {
		return s == null ? "" : s;
	}

	/**
	 * A null name or password goes out as an empty string.
	 */
	public static void sendLogin(String userName, String password) {
		sendLogin(LoginReq.newBuilder().setMode(LOGIN_NORMAL).setName(text(userName)).setPassword(text(password)));
	}

	/**
	 * The device login carries no name or password, only the device id and login key, with nulls
	 * sent empty.
	 */
	public static void sendDeviceLogin(String deviceId, String loginKey) {
		sendLogin(LoginReq.newBuilder().setMode(LOGIN_DEVICE).setDeviceId(text(deviceId)).setLoginKey(text(loginKey)));
	}

	/**
	 * The token login sends the name with both tokens, each null sent empty.
	 */
	public static void sendTokenLogin(String userName, String accessToken, String refreshToken) {
		sendLogin(LoginReq.newBuilder().setMode(LOGIN_TOKEN).setName(text(userName)).setAccessToken(text(accessToken))
				.setRefreshToken(text(refreshToken)));
	}

	public static void sendRandomPwdLogin(String userName, String password) {
		sendLogin(LoginReq.newBuilder().setMode(LOGIN_RANDOM_PWD).setName(text(userName)).setPassword(text(password)));
	}

	/**
	 * Only the mode is set, so no name or credential fields are filled.
	 */
	public static void sendSsoLogin() {
		sendLogin(LoginReq.newBuilder().setMode(LOGIN_SSO));
	}

	// ------------------------------------------------------------ JSON tunnel

	public static ServiceMessage createCommonHttpMsg(String type, String json, int flag, int nGameId) {
		// type and json go through text(), so null becomes "". flag and nGameId are copied
		// unchanged.
		return message()
				.setJson(JsonReq.newBuilder().setType(text(type)).setContent(text(json))
						.setFlag(flag).setGameId(nGameId)).build();
	}

	/** A JSON request for the server's statistics store; its answer comes back as a HbaseAckMsg. */
	public static ServiceMessage createCommonHttpMsg(String json) {
		// Uses the type "hbase", flag -1 and game id 0.
		return createCommonHttpMsg("hbase", json, -1, 0);
	}

	/**
	 * Gives the same message as createCommonHttpMsg with the same four values.
	 */
	public static ServiceMessage buildJsonMessage(String type, String json, int flag, int nGameId) {
		return createCommonHttpMsg(type, json, flag, nGameId);
	}

	/**
	 * Another alias of createCommonHttpMsg, told apart from the charge-order createMessage only by
	 * its parameter types.
	 */
	public static ServiceMessage createMessage(String type, String json, int flag, int nGameId) {
		return createCommonHttpMsg(type, json, flag, nGameId);
	}

	// ------------------------------------------------------------ lobby, sent at once

	public static void requestTourneyList(int gameTypeId) {
		// The game type is the only arg.
		send(command("TourneyList", gameTypeId));
	}

	public static void requestSignupInfo(int[] tourneyIds, int gameTypeId) {
		// The game type comes before the ids. For example, ids {11, 12} with type 3 give arg [3,
		// 11, 12].
		send(command("SignupInfo", gameTypeId, tourneyIds));
	}

	public static void requestMatchConfig(int[] tourneyIds, int gameTypeId) {
		send(command("MatchConfig", gameTypeId, tourneyIds));
	}

	public static void requestGameConfig(int gameTypeId) {
		send(command("GameConfig", gameTypeId));
	}

	/** The match points of the tourneys (fixed-time matches); the answer is a TourneyAck's MatchPointAck. */
	public static void requestMatchPoint(int[] tourneyIds, int gameTypeId) {
		send(command("MatchPoint", gameTypeId, tourneyIds));
	}

	public static void requestGrowInfo(List ids, int type) {
		// The type comes first, then each element of ids encoded by its own type.
		send(command("GrowInfo", type, ids));
	}

	public static void requestMessage(int nGameId, long updateTime, int otherGameId, int type, String deviceInfo) {
		// updateTime goes out as a long arg and deviceInfo is the only text, so arg is [nGameId,
		// updateTime, otherGameId, type].
		send(command("Message", nGameId, updateTime, otherGameId, type, deviceInfo));
	}

	public static void requestVerifyCode() {
		send(command("VerifyCode"));
	}

	public static void sendSignup(int tourneyId, long matchStartTime, int userId, int signupType, int nGameId) {
		// arg is [tourneyId, matchStartTime, userId, signupType, nGameId], with the start time
		// kept as a full long.
		send(command("Signup", tourneyId, matchStartTime, userId, signupType, nGameId));
	}

	public static void sendCancelSignup(int tourneyId, int nGameId) {
		// arg is [tourneyId, nGameId].
		send(command("Unsignup", tourneyId, nGameId));
	}

	public static void sendStartGameRefuse(int tourneyId, int matchId, int nGameId) {
		send(command("StartGameRefuse", tourneyId, matchId, nGameId));
	}

	// ------------------------------------------------------------ task (TGP), sent at once

	public static void sendGetFSMSign(int fsmArea, int fsmClass) {
		// arg is [fsmArea, fsmClass].
		send(command("GetFSMSign", fsmArea, fsmClass));
	}

	public static void sendGetFSMState(int fsmArea, int fsmClass) {
		send(command("GetFSMState", fsmArea, fsmClass));
	}

	public static void sendGetObjState(int fsmId) {
		send(command("GetObjState", fsmId));
	}

	public static void sendNotifyCondFinish(int jumpMode, int fsmId, String fsmOnlySign, int pObjId,
			String pObjOnlySign, int objId, String objOnlySign, int jumpPathId, int isHaveECA, int ecaId) {
		// The seven numbers fill arg in call order, and the three OnlySign strings fill text as
		// [fsmOnlySign, pObjOnlySign, objOnlySign].
		send(command("NotifyCondFinish", jumpMode, fsmId, fsmOnlySign, pObjId, pObjOnlySign, objId,
				objOnlySign, jumpPathId, isHaveECA, ecaId));
	}

	public static void sendPushProgressAck() {
		send(command("PushProgressAck"));
	}

	// ------------------------------------------------------------ match

	/** Asks for the next messages of a started match; sent on start, enter and each hand. */
	public static ServiceMessage createMatchMsg(int matchId) {
		// The message is only built; the caller sends it, so its sequence number may differ from
		// the order in which it is sent.
		return command("Match", matchId);
	}

	public static ServiceMessage createStartMatchMsg(int tourneyId, int nGameId, byte[] ticket) {
		// The ticket bytes go to data. A null ticket instead adds an empty text and leaves data
		// empty.
		return command("StartMatch", tourneyId, nGameId, ticket);
	}

	public static ServiceMessage createReenterMatchMsg(int tourneyId, int nGameId, byte[] ticket) {
		return command("ReenterMatch", tourneyId, nGameId, ticket);
	}

	public static ServiceMessage createExitMatchMsg(int tourneyId, String ticket, int nGameId) {
		// The ticket here is a String, so it goes to text, and arg is [tourneyId, nGameId].
		return command("ExitMatch", tourneyId, nGameId, ticket);
	}

	public static ServiceMessage createMatchPlayerAmountMsg(int tourneyId) {
		return command("MatchPlayerAmount", tourneyId);
	}

	public static ServiceMessage createUpdateTourneyListMsg(int gradeId) {
		return command("UpdateTourneyList", gradeId);
	}

	public static ServiceMessage createUpdateTourneyDataMsg(int gradeId, int which) {
		return command("UpdateTourneyData", gradeId, which);
	}

	public static ServiceMessage createMatchConfigMsg(int wareId, int tourneyId, int awardGiftId, int nGameId) {
		return command("MatchConfigWare", wareId, tourneyId, awardGiftId, nGameId);
	}

	public static ServiceMessage createWareConfigMsg(int tourneyId, int userId, int type, int flag) {
		return command("WareConfig", tourneyId, userId, type, flag);
	}

	public static ServiceMessage createPlayerOrderMsg(int tourneyId) {
		return command("PlayerOrder", tourneyId);
	}

	public static ServiceMessage createRoundPlayerOrderMsg(int tourneyId, List tables) {
		// Each element of tables follows tourneyId, encoded by its own type.
		return command("RoundPlayerOrder", tourneyId, tables);
	}

	public static ServiceMessage createStagePlayerOrderMsg(int tourneyId) {
		return command("StagePlayerOrder", tourneyId);
	}

	public static ServiceMessage createStageBoutResultMsg(int tourneyId, List stageCodes) {
		return command("StageBoutResult", tourneyId, stageCodes);
	}

	public static ServiceMessage createTableListMsg(int userId, int tourneyId, int player) {
		return command("TableList", userId, tourneyId, player);
	}

	public static ServiceMessage createTablePlayerInfoMsg(int tourneyId, int tableId) {
		return command("TablePlayerInfo", tourneyId, tableId);
	}

	public static ServiceMessage createSitDownMsg(int tourneyId, int seat) {
		return command("SitDown", tourneyId, seat);
	}

	public static ServiceMessage createSSOMsg(int tourneyId) {
		return command("SSO", tourneyId);
	}

	public static ServiceMessage createChatMsg(int tourneyId, int fromUserId, int toUserId, int type, int contentId) {
		return command("Chat", tourneyId, fromUserId, toUserId, type, contentId);
	}

	public static ServiceMessage createNextRoundIdleMsg(int tourneyId, boolean isNot) {
		// A boolean becomes 1 or 0, so true gives arg [tourneyId, 1].
		return command("NextRoundIdle", tourneyId, isNot);
	}

	public static ServiceMessage createAutoAddChipMsg(int tourneyId, boolean bNot) {
		return command("AutoAddChip", tourneyId, bNot);
	}

	public static ServiceMessage createReviveMsg(int tourneyId, int userId, boolean isAdd) {
		// arg is [tourneyId, userId, 1 or 0 for isAdd].
		return command("Revive", tourneyId, userId, isAdd);
	}

	public static ServiceMessage createLockDownMsg(int tourneyId, int userId, boolean active) {
		return command("LockDown", tourneyId, userId, active);
	}

	public static ServiceMessage createContinueIslandMsg(int userId, int tourneyId) {
		return command("ContinueIsland", userId, tourneyId);
	}

	public static ServiceMessage createLeaveIslandMsg(int userId, int tourneyId) {
		return command("LeaveIsland", userId, tourneyId);
	}

	public static ServiceMessage createAddHPMsg(int tourneyId, int hp) {
		return command("AddHP", tourneyId, hp);
	}

	public static ServiceMessage createAddHematinicMsg(int tourneyId, int island, int msgType, int bizCode) {
		// arg is [tourneyId, island, msgType, bizCode].
		return command("AddHematinic", tourneyId, island, msgType, bizCode);
	}

	public static ServiceMessage createCanExchangeGoldMsg(int tourneyId) {
		return command("CanExchangeGold", tourneyId);
	}

	public static ServiceMessage createExchangeGoldMsg(int tourneyId) {
		return command("ExchangeGold", tourneyId);
	}

	public static ServiceMessage createSMSCodeMsg(int tourneyId, String phone) {
		return command("SMSCode", tourneyId, phone);
	}

	public static ServiceMessage createCommonWebReqMsg(int reqMsg, Collection values) {
		// The elements of values follow reqMsg. A null collection adds one empty text instead.
		return command("CommonWebReq", reqMsg, values);
	}

	// ------------------------------------------------------------ account

	public static ServiceMessage createGetVerifyCodeMsg() {
		return command("GetVerifyCode");
	}

	public static ServiceMessage createRegisterMsg(int type, String name, String password, String email) {
		// With the same command name as the overload below, this one gives arg [type] and text
		// [name, password, email].
		return command("Register", type, name, password, email);
	}

	public static ServiceMessage createRegisterMsg(String loginId, String nickName, String password,
			String verifyCode, long timeFound, String deviceInfo) {
		// This one gives text [loginId, nickName, password, verifyCode, deviceInfo] and arg
		// [timeFound].
		return command("Register", loginId, nickName, password, verifyCode, timeFound, deviceInfo);
	}

	/** Makes the guest's account a named one; the values as createRegisterMsg takes them. */
	public static void sendNoRegBindDefault(String loginId, String nickName, String password, String verifyCode,
			int timeFound) {
		// timeFound is an int here and a long in createRegisterMsg, but both become a long arg, so
		// the encoding matches. The four strings go to text.
		send(command("NoRegBindDefault", loginId, nickName, password, verifyCode, timeFound));
	}

	/** Makes the guest's account one of the mobile number, with the code its text message brought. */
	public static void sendNoRegBindMobile(String mobile, String nickName, String password, String smsCode) {
		// All four values are strings, so arg stays empty and text holds them in call order.
		send(command("NoRegBindMobile", mobile, nickName, password, smsCode));
	}

	/** Asks for the description of a ware the app has none of. */
	public static void sendWareInfo(int wareId) {
		send(command("WareInfo", wareId));
	}

	/** A compose of the user's wares: the compose's id (its sid) done the given times. */
	public static ServiceMessage createECAComposeMsg(int userId, int composeId, int times) {
		// arg is [userId, composeId, times].
		return command("ECACompose", userId, composeId, times);
	}

	public static ServiceMessage createMobileRegisterMsg(String name, String password, String other,
			String sessionId, String imsi) {
		// All five values go to text in call order, each null sent as "".
		return command("MobileRegister", name, password, other, sessionId, imsi);
	}

	public static ServiceMessage createURSRegSMSCodeMsg(String regSMSCode) {
		return command("URSRegSMSCode", regSMSCode);
	}

	public static ServiceMessage createVerifyLoginNameMsg(String loginName) {
		return command("VerifyLoginName", loginName);
	}

	public static ServiceMessage createVerifyNickNameMsg(String nickName) {
		return command("VerifyNickName", nickName);
	}

	public static ServiceMessage createModifyNickNameMsg(int userId, String newNickName) {
		return command("ModifyNickName", userId, newNickName);
	}

	public static ServiceMessage createAccountStatementMsg(int tourneyId, String ticket, int split, int orderType) {
		// arg is [tourneyId, split, orderType] and text is [ticket].
		return command("AccountStatement", tourneyId, ticket, split, orderType);
	}

	public static ServiceMessage createInquiryMsg(int userId) {
		return command("Inquiry", userId);
	}

	public static ServiceMessage createDrawMoneyMsg(int userId) {
		return command("DrawMoney", userId);
	}

	public static ServiceMessage createConvertAwardMsg(int giftType, int awardGiftId, int tourneyId, int changeVal,
			String address, String phone, String postcode, String name, String email, String other,
			String userPasswd, String userIP, String userMac, String userSrlId, String bankNo, String ownerName,
			String qq, String msn) {
		// The four leading numbers fill arg. The fourteen strings, from address to msn, fill text
		// in call order.
		return command("ConvertAward", giftType, awardGiftId, tourneyId, changeVal, address, phone, postcode, name,
				email, other, userPasswd, userIP, userMac, userSrlId, bankNo, ownerName, qq, msn);
	}

	// ------------------------------------------------------------ pay (answered unpaid by the stand-in)

	public static ServiceMessage createPayOrderMsg(int userId, int gold, int amount, int preId, int zoneId,
			int payType, int payTypeSubId, String mobileNo, String deviceInfo, int payGameId, int... extra) {
		// extra arrives as an int[] and is flattened after payGameId, adding nothing when empty.
		// For example, extras 1, 2 make arg end with payGameId, 1, 2. Texts are [mobileNo,
		// deviceInfo].
		return command("PayOrder", userId, gold, amount, preId, zoneId, payType, payTypeSubId, mobileNo,
				deviceInfo, payGameId, extra);
	}

	public static ServiceMessage createChargeOrderMsg(int userId, int coin, int amount, int agentId, int zoneId,
			int typeId, int bankId, String title, String deviceInfo, int payGameId, int... extra) {
		// arg is userId through bankId, then payGameId, then each extra; text is [title,
		// deviceInfo].
		return command("ChargeOrder", userId, coin, amount, agentId, zoneId, typeId, bankId, title, deviceInfo,
				payGameId, extra);
	}

	public static ServiceMessage createChargeOrder(int userId, int coin, int amount, int agentId, int zoneId,
			int typeId, int bankId, String title, String deviceInfo, int payGameId, int... extra) {
		// Forwards every argument, with extra passed on as the same array.
		return createChargeOrderMsg(userId, coin, amount, agentId, zoneId, typeId, bankId, title, deviceInfo,
				payGameId, extra);
	}

	/** A charge order that names the sales channel instead of the device. */
	public static ServiceMessage createMessage(int userId, int coin, int amount, int agentId, int zoneId,
			int typeId, int bankId, String title, int channelId, int payGameId, int... extra) {
		// This uses the same "ChargeOrder" name as createChargeOrderMsg, but channelId is a
		// number. It takes deviceInfo's place as an arg after bankId, and title is the only text.
		return command("ChargeOrder", userId, coin, amount, agentId, zoneId, typeId, bankId, title, channelId,
				payGameId, extra);
	}

	public static ServiceMessage createPurchaseCardOrderMsg(int tourneyId, String requestName, int payId,
			int localeId, int userId, int power, int cardType, String cardNum, String cardCaptcha, int srcType,
			int langId) {
		// Texts are [requestName, cardNum, cardCaptcha]. The other eight values are args in call
		// order.
		return command("PurchaseCardOrder", tourneyId, requestName, payId, localeId, userId, power, cardType,
				cardNum, cardCaptcha, srcType, langId);
	}
}
