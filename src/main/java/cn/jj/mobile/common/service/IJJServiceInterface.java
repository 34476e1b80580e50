/*
 * Declares the calls a client makes on the service: callback registration, messaging and HTTP
 * requests, login and account records, match signup and table play, notes and roar messages,
 * payment switches, global configuration lookups and package downloads. Some methods return
 * nothing, while others return a value directly, from primitives to raw List and Map collections
 * with no type arguments. All but three members start with ask; the exceptions are
 * sendWareComposeEcaReq, isBinder and setServiceBinder.
 */
package cn.jj.mobile.common.service;

import cn.jj.service.ipc.ServiceBinder;
import cn.jj.service.ipc.EventCallback;
import cn.jj.service.data.db.LoginParam;
import cn.jj.service.data.db.LotteryItem;
import cn.jj.service.data.db.PayConfigItem;
import cn.jj.service.data.db.TaskConfigItem;
import cn.jj.service.data.model.GrowInfo;
import cn.jj.service.data.model.ProductInfo;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.data.model.WareInfo;
import cn.jj.service.net.http.CommonHttpRequest;
import cn.jj.service.net.message.ServiceMessage;
import cn.jj.service.push.PushItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface IJJServiceInterface {
	/**
	 * Registration is keyed by an int id together with the callback. askUnregisterCallback takes
	 * the same pair, so a caller must keep both to undo a registration.
	 */
	public void askRegisterCallback(int nId, EventCallback eventCallback);
	
	public void askUnregisterCallback(int nId, EventCallback eventCallback);
	
	public void askSendMsg(ServiceMessage msg);
	
	/**
	 * Overloaded: this two-argument form and a later one that adds nBizId share the name. The Xml
	 * and ByLua variants take the same two arguments as this form.
	 */
	public void askCommonHttpReq(int nTagId, CommonHttpRequest request);
	
	public void askCommonHttpXmlReq(int nTagId, CommonHttpRequest request);
	
	public void askCommonHttpReqByLua(int nTagId, CommonHttpRequest request);
	
	public void askCommonHttpReq(int nTagId, CommonHttpRequest request, int nBizId);
	
	/**
	 * Unlike the other HTTP requests, this one takes a plain url String instead of a
	 * CommonHttpRequest, with nBizId placed before it.
	 */
	public void askCommonHttpReqForStr(int nTagId, int nBizId, String url);
	
	/**
	 * Takes a raw ArrayList, so the element type is not checked at compile time.
	 */
	public void askCommonWebReq(int nTagId, ArrayList array);
	
	/**
	 * The request body is passed as a byte array rather than a CommonHttpRequest.
	 */
	public void askSendCommonHttpMsg(int nTagId, int nBizId, byte[] xmlContent);
	
	public void askAddOperater(String OPERATER);
	
	public String askGetImgHost();
	
	public void askCheckInvalid();

	/**
	 * Setter and getter pair for the login state, held as an int.
	 */
	public void askSetLoginState(int loginState);
	
	public int askGetLoginState();
	
	/**
	 * Each of the askGetGlobalConfig getters that follow takes an int index. They return boolean,
	 * String, int or int[] depending on the entry, and only DailyStart takes an extra matchId.
	 */
	public void askUpdateGlobalConfig(int reqCount);
	
	public boolean askGetGlobalConfigHao123(int index);
	
	public String askGetGlobalConfigQQ(int index);
	
	public String askGetGlobalConfigWeixin(int index);
	
	public String askGetGlobalConfigWeibo(int index);
	
	public int askGetGlobalConfigBeforeRemindTime(int index);
	
	public int askGetGlobalConfigClockTime(int index);
	
	public int[] askGetGlobalConfigAnonymousList(int index);
	
	public boolean askGetGlobalConfigDailyStart(int index, int matchId);
	
	public int[] askGetGlobalConfigRewardList(int index);
	
	public int[] askGetGlobalConfigFastMatchList(int index);
	
	public int[] askGetGlobalConfigRecomMatch(int index);
	
	public int[] askGetGlobalConfigRecomMatchBeforeGame(int index);
	
	public boolean askGetGlobalConfigTopList(int index);
	
	public boolean askGetGlobalConfigTopListDetail(int index);
	
	public int[] askGetGlobalConfigRecomMatchListInLobby(int index);
	
	public int askGetGlobalConfigRoarLimitSec(int index);
	
	public int askGetGlobalConfigSignupProtectTime(int index);
	
	public String askGetGlobalConfigDownloadUrl(int index);
	
	public String askGetGlobalConfigZoneName(int index);	

	/**
	 * Getter and setter pair for the real login count.
	 */
	public int askGetRealLoginCount();
	
	public void askSetRealLoginCount(int count);
	
	public String askGetHallUrl();
	
	public String askGetHallSetUrl();
	
	public String askGetMyJJURL();
	
	public void askSetPackageId(int packageId);
	
	public void askLogin(String passport, String nickName, int nGuestType, String token);
	
	public void askLogout();
	
	public void askMobileRegister(String nickName, String passPort, String pwd, String vaildationCode, String invitationCode);
	
	
	public void askSignoutMatch(int matchId);
	
	/**
	 * Besides matchId, signup takes an int operation, an int diamond value and a boolean for game
	 * coins.
	 */
	public void askSignupMatch(int matchId, int operation, int diamond, boolean isUseGameCoin);
	
	public boolean askIsSignuped(int matchId);
	
	/**
	 * Both signed-up match lists come back as a raw List.
	 */
	public List askGetSignupedMatch();

	public List askGetWaitSignupedMatch();
	
	public void askAddSignupedMatch(int id, int type, int nextKindId, long time);
	
	public void askAddDynamicMatchStartTime(int id, long startTime);
	
	public void askNextRoundIdle(int sngId, boolean isIdle);
	
	public void askQueryStartGame(boolean isQueryStart);
	
	public void askStartMatch(int matchId);
	
	public void askEnterAndExitMatch(int matchId);
	
	public void askUpdateMatchConfig(int matchId);
	
	public void askGetMatchConfig(int matchId, int count, int index,int firstNum);	
	
	public void askUpdateMatchPlayerAmount(int matchId);
	
	public void askUpdateMatchInfo(int matchId, int[] matchCounts);
	
	public void askUpdateAllTourneyInfo(int kindId);
	
	public void askUpdateMatchPoint(int[] matchIds, int matchId);
	
	public void askUpdateTourneyData(int kindId, int nItemIndex);
	
	public void askUpdateTourneyList(int kindId);
	
	public void askGetTableList(int tableKindId, int startIndex, int count);
	
	public int askGetNearest();
	
	public void askLeaveIsland(int tableId, int seatId);
	
	public void askContinueIsland(int tableId, int seatId);
	
	public void askSitDown(int tableId, int seatId);
	
	public void askSendAction(int type, int nInTableId, int nInSeatId, String desc);
	
	public void askManualOperate(int tableId, int type);
	
	public void askAutoAddChip(int nInTableId, boolean isAuto);
	
	public void askSendLockDownReq(int tableId, int seatId, boolean isAuto);
	
	public void askGetStagePlayerOrder(int tableId);
	
	public void askGetPlayerOrder(int tableId);
	
	public void askGetTablePlayerInfo(int tableId, int tableListIndex);

	public void askGetSSO(int ssoKey);
	
	/**
	 * Record lookups take an int recordType. The same parameter appears in askRemoveUserRecord,
	 * askGetLoginRecords and askIsRecordUser.
	 */
	public String askGetAutoLoginUser(int recordType);
	
	public int askGetLastLoginMode();
	
	public void askDisconnectNetwork();
	
	public void askConnectNetwork();
	
	public void askCancelDownloadFile();

	public void askDownloadFile(String url, int fileLength);
	
	public String askGetCarrier();

	public int askGetClientSW(int ver);
	
	public String askGetNetType();
	
	public void askVerifyLoginName(String mobile);
	
	public void askVerifyNickName(String nickname);
	
	public void askGetRandomPWD(String account);
	
	public String askGetPayNotice();
	
	public void askAddHematinic(int tableId, int seatId, int level, int nPackageId);
	
	public void askAddHP(int tableId, int seatId);
	
	public void askURSSendRegSMSCode(String mobile);
	
	/**
	 * Grows come back as a raw Map and wares as a raw List. Single entries are fetched by id
	 * through askGetGrowInfo and askGetWareInfo.
	 */
	public Map askGetUserGrows();
	
	public List askGetUserWares();
	
	public int askGetUserWareCount(int wareId);
	
	public void askGetGrowConfig(List list, int growId);
	
	public void askChat(int seatId, int tableId, int chatUserId, int chatType, int id);
	
	public String askGetGrowName(int id);
	
	public GrowInfo askGetGrowInfo(int id);
	
	public UserInfoBean askGetUserInfo();
	
	public void askGetWareConfig(int wareId, int diamond);
	
	public WareInfo askGetWareInfo(int wareId);
	
	public void askGetWareInfoFromSer(int wareId);
	
	public void askGetSMSCode(int type, String mobile);
	
	public int askGetUserGrowCount(int growId);
	
	public String askGetWareName(int wareId);	
	
	public List askGetNote(int type);	
	
	/**
	 * Notes, roar messages, roar group messages and group discussion messages each have their own
	 * delete call, keyed by an int id.
	 */
	public void askDelMsg(int noteId);
	
	public void askDelRoarMsg(int noteId);
	
	public void askDelRoarGroupMsg(int noteId);
	
	public void askDelRoarGroupDisMsg(int noteId);
	
	public List askGetRoarMessage();
	
	public List askGetRoarGroupMessage();
	
	public List askGetMsg();
	
	/**
	 * Read marking is split into separate calls for plain, roar and roar group messages, each
	 * taking an int message id.
	 */
	public void askUpdateMsgToRead(int msgId);
	
	public void askUpdateRoarMsgToRead(int msgId);
	
	public void askUpdateRoarGroupMsgToRead(int msgId);
	
	public int askGetUnReadRoarGroupMsgNum();
	
	public int askGetUnReadMsgNum();
	
	public int askGetUnReadRoarMsgNum();
	
	public int askGetUnReadRoarGroupNum();
	
	public void askSendRoar(String sContent, int nRoarType, int userId);
	
	public void askSendRoarUserInfoReq(int userId, int type);
	
	/**
	 * time is passed as a String, while the type and ids are ints.
	 */
	public void askSendReply(String sContent, int type, int id, String time, int roarId);
	
	public void asksendDeleteRoarReq(int id, String username, int type);
	
	public void askRegister(int gudy, String nickname, String password, String phoneNUm);
	
	public void askRecordUser(String passport, String pwd, boolean isGuest, boolean isAutoLogin, int recType, String nickName, String sso);
	
	public void askRemoveUserRecord(String account, int recordType);
	
	/**
	 * Returns a LinkedHashMap, whose iteration follows insertion order.
	 */
	public LinkedHashMap askGetLoginRecords(int  recordType);
	
	/**
	 * Takes eleven arguments: eight ints, and three Strings (merchantId, cardNumber and cardPwd).
	 * isUsedWeb is an int, not a boolean.
	 */
	public void askPurchaseCardOrder(int gold, String merchantId, int diamond, int totalFee, int type, int gameCoin, int cash, 
			String cardNumber, String cardPwd, int homeCashAmount, int isUsedWeb);
	
	public List askGetWareComposeItem(int currentState);
	
	public double askGetDownloadPercent(int packageId, int fileLengh);
	
	public int askGetActiveGameId();
	
	public String askGetDownloadPackagePath(int packageId);
	
	public void askSendPhoneInfoReq(int packageId, String uid, String mobile, String name, String os);
	
	/**
	 * Payment switches come in Charge and Display pairs, one pair for each of eleven channels, all
	 * returning boolean. The single askAllow method after them has no Display partner.
	 */
	public boolean askAllowChargeUmPayEBank();
	
	public boolean askAllowDisplayUmPayEBank();
	
	public boolean askAllowChargeUmpaySMS();
	
	public boolean askAllowDisplayUmpaySMS();
	
	public boolean askAllowChargeWoVACSMS();
	
	public boolean askAllowDisplayWoVACSMS();
	
	public boolean askAllowChargeEgameSMS();
	
	public boolean askAllowDisplayEgameSMS();
	
	public boolean askAllowChargeEgameNormal();
	
	public boolean askAllowDisplayEgameNormal();
	
	public boolean askAllowChargeAlipay();
	
	public boolean askAllowDisplayAlipay();
	
	public boolean askAllowChargeTeleComSMS();
	
	public boolean askAllowDisplayTeleComSMS();
	
	public boolean askAllowChargeSZFCMCC();
	
	public boolean askAllowDisplaySZFCMCC();
	
	public boolean askAllowChargeSZFUnicom();
	
	public boolean askAllowDisplaySZFUnicom();
	
	public boolean askAllowChargeG10086SMS();
	
	public boolean askAllowDisplayG10086SMS();
	
	public boolean askAllowChargeOther();
	
	public boolean askAllowDisplayOther();
	
	public boolean askAllowBaidu();

	/**
	 * Uses the same account plus recordType key as askRemoveUserRecord.
	 */
	public boolean askIsRecordUser(String account,int recordType);
	
	public void askGetComposeInfo(int gold);
	
	public List askGetFSMStateList(int matchId);
	
	public List askGetOBJStateList(int matchId);
	
	public int askGetUnReadRoarMsgRoarNum();//获取所有未读吐槽消息的条数
	
	public int askGetUnReadRoarMsgTwNum();//获取所有未读天威消息的条数
	
	public int askGetUnReadRoarMsgWjNum();//获取所有未读玩记消息的条数
	
	public int askGetWoDayCount();
	
	public int askGetWoWeekCount();
	
	public int askGetWoMonthCount();
	
	public void askGetAccessToken(String gameId, String userKey, String serverToken);
	
	/**
	 * 兑换金币
	 * @param gold
	 */
	public void askExchangeGold(int gold);
	
	
	/**
	 * Adding and cancelling game downloads both take a raw Map of tasks.
	 */
	public void askAddGameDownloadTasks(Map taskList);
	
	/**
	 * 取消游戏下载
	 * @param taskList
	 */
	public void askCancelGameDownloadTasks(Map taskList);

	public int askGetLoadingState();
	
	public void askCanExchangeGold(int gold);

	public LotteryItem askGetPopupLottery();
	
	public void askECAComposeReq(int type, int count, int taskId);

	/** Asks for the reward of the popup lottery for the logged-in user. */
	public void sendWareComposeEcaReq();
	
	public PushItem askGetPushItem(int appId);
	
	public String askGetIsShowMoreGame(int count);
	
	/**
	 * 获取道具信息
	 * @param productId
	 * @return
	 */
	public ProductInfo askGetProductInfo(int productId);
	
	/**
	 * 获取任务配置
	 * @param taskId
	 * @return
	 */
	public TaskConfigItem askGetTaskConfigItem(int taskId);
	
	/**
	 * 获取任务配置列表
	 * @return List
	 */
	public List askGetTaskConfigItemList();
	
	/**
	 * 获取支付配置
	 * @param productId
	 * @return
	 */
	public PayConfigItem askGetPayConfigItem(int productId);

	/**
	 * Takes eighteen arguments in fixed positions: four ints (configId, productId, count,
	 * diamondAmount), then eight draw-info Strings in order, then six user and contact Strings
	 * starting with userId. Most are Strings, so a swapped pair still compiles.
	 */
	public void askConvertAward(int configId,int productId, int count, int diamondAmount, 
			String drawInfoContent1, String drawInfoContent2, String drawInfoContent3, String drawInfoContent4,
			String drawInfoContent5, String drawInfoContent6, String drawInfoContent7, String drawInfoContent8, 
			String userId, String nick, String mobile, String facebookId, String address, String email);
	
	/**
	 * 获取可兑换的道具列表
	 * @return
	 */
	public List askGetCanExchangePrizeWares();
	
	/**
	 * 获取可兑换的道具数量
	 * @return
	 */
	public int askGetCanExchangePrizeWareCount();
	
	public int askGetRoarGroupThirdVer(int typeVer);
	
	public void askUpdateNote(int type, int nMsgId);
	
	/**
	 * timeStamp is an int here, while askGetJJTime returns a long.
	 */
	public void askGetAccountStatement(int userId, String accoundGameId, int timeStamp,int indexNum);
	
	/**
	 * LoginParam is read and written as a pair. askGetOpenPartnerLoginParam and
	 * askGetRandomPwdLoginParam also return one, keyed by a partner id or a guest string.
	 */
	public LoginParam askGetLoginParam();
	
	public void askSetLoginParam(LoginParam loginParam);
	
	/**
	 * The user id list is a raw List here but a raw ArrayList in askGetRoundPlayerOrder.
	 */
	public void askGetStageBoutResult(int stageIndex, List userIdList);
	
	/**
	 * 设置游戏活跃id
	 * @param gameId
	 */
	public void askSetActiveGameId(int gameId);
	
	public void askGetRoundPlayerOrder(int tableId, ArrayList userIdList);
	
	public void askRevive(int tableId, int seatId, boolean isRevive);
	
	public void askModifyFigure(int height, int weight);
	/**
	 * 修改昵称
	 * @param userId
	 * @param nickName
	 */
	public void askModifyNickName(int userId, String nickName);
	
	/**
	 * 获取JJ时间
	 */
	public long askGetJJTime();
	
	public void askOpenPartnerLoginReq(String thirdPartUserID, int userFrom, String nickName, String headUrl);
	
	public LoginParam askGetOpenPartnerLoginParam(int partnerId);
	
	public int askGetPromoterId();//渠道号
	
	public void askNoRegBindMobile(String mobile, String mcode, String invitename, String accountid);
	
	public void askNoRegBindDefault(String nickname, String password, String invitename, String accountid, int flag);
	
	public LoginParam askGetRandomPwdLoginParam(String guest);
	
	/**
	 * Takes twelve positional arguments, all int except sTime. A swapped pair of int ids compiles
	 * without error.
	 */
	public void askGetRoarInfo(int nPage, int nRoarType, int nActType,int parentType,int windowType,int payType,int lastId,int postId,int newsId,int targetUserId,String sTime,int nUserId);
	
	public int askGetUnReadRoarGroupDisMsgNum();//获取讨论组所有的消息条数
	
	public List askGetRoarGroupDisMessage();//获取讨论组所有的消息
	
	public int askGetRoarGroupDisMsgLastUpdateTime();//获取讨论组所有的消息最新更新时间

	/**
	 * Pause and cancel take only a gameId; start also takes a url.
	 */
	public void askPauseDownloadPackage(int gameId);
	
	public void askStartDownloadPackage(int gameId, String url);
	
	public void askCancelDownloadPackage(int gameId);
	
	public boolean askCanUpdate();
	
	public boolean isBinder();
	
	public void setServiceBinder(ServiceBinder binder);
	
}
