/*
 * Lists, sorted by name, every call the app can make on the service: login and accounts, match
 * signup and config, downloads, payment channel switches, per-game global settings, message and
 * roar inboxes, tasks, wares and grows. Every method declares RemoteException, so callers keep a
 * try/catch around each call. Lists and maps are raw types, so their element types are fixed by
 * the implementation and callers must cast. registerCallback and unregisterCallback are the only
 * methods taking an EventCallback.
 */
package cn.jj.service.ipc;

import android.os.RemoteException;

import java.util.List;
import java.util.Map;

import cn.jj.service.data.db.LoginParam;
import cn.jj.service.data.db.LotteryItem;
import cn.jj.service.data.db.PayConfigItem;
import cn.jj.service.data.db.TaskConfigItem;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.push.PushItem;

/**
 * What the app asks of the bound JJService (JJServiceInterface calls it). The service's binder
 * (JJService.JJServiceBinder, a ServiceStub) implements it; the app and the service share one
 * process, so the binder the app is handed is that object itself.
 */
public interface ServiceBinder {
	/**
	 * matchStartTime is a long here and in addSignupedMatch but an int in signupMatch, so a value
	 * passed to both must fit in an int.
	 */
	void addDynamicMatchStartTime(int matchID, long matchStartTime) throws RemoteException;

	/**
	 * Raw Map, the same type cancelGameDownloadTasks takes; its keys and values are defined only
	 * by the implementation.
	 */
	void addGameDownloadTasks(Map taskList) throws RemoteException;

	void addOperater(String operater) throws RemoteException;

	void addSignupedMatch(int tourneyId, int points, int matchype, long matchStartTime) throws RemoteException;

	boolean allowBaidu() throws RemoteException;

	/**
	 * The allowCharge and allowDisplay calls cover the same eleven channels, from Alipay to
	 * WoVACSMS, one of each per channel; a new channel needs both.
	 */
	boolean allowChargeAlipay() throws RemoteException;

	boolean allowChargeEgameNormal() throws RemoteException;

	boolean allowChargeEgameSMS() throws RemoteException;

	boolean allowChargeG10086SMS() throws RemoteException;

	boolean allowChargeOther() throws RemoteException;

	boolean allowChargeSZFCMCC() throws RemoteException;

	boolean allowChargeSZFUnicom() throws RemoteException;

	boolean allowChargeTeleComSMS() throws RemoteException;

	boolean allowChargeUmPayEBank() throws RemoteException;

	boolean allowChargeUmpaySMS() throws RemoteException;

	boolean allowChargeWoVACSMS() throws RemoteException;

	boolean allowDisplayAlipay() throws RemoteException;

	boolean allowDisplayEgameNormal() throws RemoteException;

	boolean allowDisplayEgameSMS() throws RemoteException;

	boolean allowDisplayG10086SMS() throws RemoteException;

	boolean allowDisplayOther() throws RemoteException;

	boolean allowDisplaySZFCMCC() throws RemoteException;

	boolean allowDisplaySZFUnicom() throws RemoteException;

	boolean allowDisplayTeleComSMS() throws RemoteException;

	boolean allowDisplayUmPayEBank() throws RemoteException;

	boolean allowDisplayUmpaySMS() throws RemoteException;

	boolean allowDisplayWoVACSMS() throws RemoteException;

	boolean canUpdate() throws RemoteException;

	/**
	 * Takes no argument, unlike downloadFile with its url and service flag; package downloads are
	 * instead addressed by packageID through start, pause, cancel and getDownloadPackagePath.
	 */
	void cancelDownloadFile() throws RemoteException;

	void cancelDownloadPackage(int packageID) throws RemoteException;

	void cancelGameDownloadTasks(Map taskList) throws RemoteException;

	void checkInvalid() throws RemoteException;

	void connectNetwork() throws RemoteException;

	/**
	 * Msg, RoarMsg, RoarGroupMsg and RoarGroupDisMsg each have a delete by id, a list getter and
	 * an unread count; delMsg names its id nRoarId while the others use id.
	 */
	void delMsg(int nRoarId) throws RemoteException;

	void delRoarGroupDisMsg(int id) throws RemoteException;

	void delRoarGroupMsg(int id) throws RemoteException;

	void delRoarMsg(int id) throws RemoteException;

	void disconnectNetwork() throws RemoteException;

	void downloadFile(String url, int nServiceFlag) throws RemoteException;

	void enterAndExitMatch(int tourneyID) throws RemoteException;

	/**
	 * Returns void, so the token does not come back from this call; getRandomPWD has the same
	 * shape.
	 */
	void getAccessToken(String url, String grantType, String refCode) throws RemoteException;

	int getActiveGameId() throws RemoteException;

	String getAutoLoginUser(int loginType) throws RemoteException;

	int getCanExchangePrizeWareCount() throws RemoteException;

	List getCanExchangePrizeWares() throws RemoteException;

	String getCarrier() throws RemoteException;

	int getClientSW(int nMatchType) throws RemoteException;

	String getDownloadPackagePath(int packageID) throws RemoteException;

	/**
	 * Takes the downloaded amount as a double and the total as an int; callers with integer counts
	 * widen the first.
	 */
	double getDownloadPercent(double nDownloaded, int nTotal) throws RemoteException;

	/**
	 * Keyed by tourneyId like getOBJStateList; both return raw lists.
	 */
	List getFSMStateList(int tourneyId) throws RemoteException;

	/**
	 * The getGlobalConfig calls all take the game id, and getGlobalConfigDailyStart also a
	 * tourneyId. Lists of ids come back as int[], single settings as int, boolean or String.
	 */
	int[] getGlobalConfigAnonymousList(int gameId) throws RemoteException;

	int getGlobalConfigBeforeRemindTime(int gameId) throws RemoteException;

	int getGlobalConfigClockTime(int gameId) throws RemoteException;

	boolean getGlobalConfigDailyStart(int gameId, int tourneyId) throws RemoteException;

	String getGlobalConfigDownloadUrl(int gameId) throws RemoteException;

	int[] getGlobalConfigFastMatchList(int gameId) throws RemoteException;

	boolean getGlobalConfigHao123(int gameId) throws RemoteException;

	String getGlobalConfigQQ(int gameId) throws RemoteException;

	int[] getGlobalConfigRecomMatch(int gameId) throws RemoteException;

	int[] getGlobalConfigRecomMatchBeforeGame(int gameId) throws RemoteException;

	int[] getGlobalConfigRecomMatchListInLobby(int gameId) throws RemoteException;

	int[] getGlobalConfigRewardList(int gameId) throws RemoteException;

	int getGlobalConfigRoarLimitSec(int gameId) throws RemoteException;

	int getGlobalConfigSignupProtectTime(int gameId) throws RemoteException;

	boolean getGlobalConfigTopList(int gameId) throws RemoteException;

	boolean getGlobalConfigTopListDetail(int gameId) throws RemoteException;

	String getGlobalConfigWeibo(int gameId) throws RemoteException;

	String getGlobalConfigWeixin(int gameId) throws RemoteException;

	String getGlobalConfigZoneName(int gameId) throws RemoteException;

	String getGrowInfoJson(int nGrowId) throws RemoteException;

	String getGrowName(int nGrowId) throws RemoteException;

	String getHallSetUrl() throws RemoteException;

	String getHallUrl() throws RemoteException;

	String getImgHost() throws RemoteException;

	String getIsShowMoreGame(int gameId) throws RemoteException;

	/**
	 * A long, unlike the int returned by getRoarGroupDisMsgLastUpdateTime.
	 */
	long getJJTime() throws RemoteException;

	int getLastLoginMode() throws RemoteException;

	int getLoadingState() throws RemoteException;

	/**
	 * Read half of setLoginParam; getOpenPartnerLoginParam and getRandomPwdLoginParam return
	 * LoginParam for the partner and random-password logins.
	 */
	LoginParam getLoginParam() throws RemoteException;

	/**
	 * getLoginRecords, isRecordUser, recordUser and removeUserRecord all key on loginType, the
	 * last three also on name.
	 */
	List getLoginRecords(int loginType) throws RemoteException;

	int getLoginState() throws RemoteException;

	List getMsg() throws RemoteException;

	String getMyJJURL() throws RemoteException;

	int getNearest() throws RemoteException;

	String getNetType() throws RemoteException;

	/**
	 * grow_id selects the notes; updateNote takes the note id first and grow_id second.
	 */
	List getNote(int grow_id) throws RemoteException;

	List getOBJStateList(int tourneyId) throws RemoteException;

	LoginParam getOpenPartnerLoginParam(int nPartnerID) throws RemoteException;

	PayConfigItem getPayConfigItem(int nType) throws RemoteException;

	String getPayNotice() throws RemoteException;

	LotteryItem getPopupLottery() throws RemoteException;

	String getProductInfoJson(int productId) throws RemoteException;

	int getPromoterId() throws RemoteException;

	PushItem getPushItem(int type) throws RemoteException;

	void getRandomPWD(String url) throws RemoteException;

	LoginParam getRandomPwdLoginParam(String phone) throws RemoteException;

	int getRealLoginCount() throws RemoteException;

	List getRoarGroupDisMessage() throws RemoteException;

	int getRoarGroupDisMsgLastUpdateTime() throws RemoteException;

	List getRoarGroupMessage() throws RemoteException;

	List getRoarMessage() throws RemoteException;

	List getSignupedMatch() throws RemoteException;

	TaskConfigItem getTaskConfigItem(int nTaskID) throws RemoteException;

	List getTaskConfigItemList() throws RemoteException;

	/**
	 * Seven unread counters: one per inbox plus three more on roar messages,
	 * getUnReadRoarMsgRoarNum, Tw and Wj.
	 */
	int getUnReadMsgNum() throws RemoteException;

	int getUnReadRoarGroupDisMsgNum() throws RemoteException;

	int getUnReadRoarGroupMsgNum() throws RemoteException;

	int getUnReadRoarMsgNum() throws RemoteException;

	int getUnReadRoarMsgRoarNum() throws RemoteException;

	int getUnReadRoarMsgTwNum() throws RemoteException;

	int getUnReadRoarMsgWjNum() throws RemoteException;

	/**
	 * Grow and ware lookups take an id; getUserGrows returns a raw Map and getUserWares a raw
	 * List.
	 */
	int getUserGrowCount(int nGrowId) throws RemoteException;

	Map getUserGrows() throws RemoteException;

	UserInfoBean getUserInfo() throws RemoteException;

	int getUserWareCount(int nWareId) throws RemoteException;

	List getUserWares() throws RemoteException;

	List getWaitSignupedMatch() throws RemoteException;

	List getWareComposeItem(int nWareId) throws RemoteException;

	void getWareInfoFromSer(int nWareId) throws RemoteException;

	String getWareInfoJson(int nWareId) throws RemoteException;

	String getWareName(int wareId) throws RemoteException;

	int getWoDayCount() throws RemoteException;

	int getWoMonthCount() throws RemoteException;

	int getWoWeekCount() throws RemoteException;

	boolean isRecordUser(String name, int loginType) throws RemoteException;

	boolean isSignuped(int tourneyId) throws RemoteException;

	/**
	 * Takes the password as a String and the lobby server address as a fourth argument.
	 */
	void login(String sUserName, String sPassword, int loginType, String sLobbyServerIp) throws RemoteException;

	void logout() throws RemoteException;

	void manualOperate(int operateAct, int giftId) throws RemoteException;

	void modifyFigure(int type, int nNewFigure) throws RemoteException;

	void noRegBindDefault(String sName, String sPwd, String sNickName, String sOther, int nType) throws RemoteException;

	void noRegBindMobile(String sMobile, String sPwd, String sCode, String sOther) throws RemoteException;

	void openPartnerLoginReq(String strOpenId, int a_nPartnerServiceID, String strOpenKey, String strextraInfo) throws RemoteException;

	void pauseDownloadPackage(int packageID) throws RemoteException;

	void queryStartGame(boolean boSwitch) throws RemoteException;

	void recordUser(String name, String userNick, boolean isAuto, boolean isSecret, int loginType, String logintime, String passwordWanna) throws RemoteException;

	/**
	 * Takes a packageName that unregisterCallback does not; unregistering uses only type and the
	 * callback object.
	 */
	void registerCallback(int type, String packageName, EventCallback callback) throws RemoteException;

	void removeUserRecord(String name, int loginType) throws RemoteException;

	/**
	 * Two ways to send bytes: sendCommonHttpMsg tags them with a game id and HTTP message id,
	 * sendMsg sends them bare.
	 */
	void sendCommonHttpMsg(int gameId, int httpMsgId, byte[] data) throws RemoteException;

	void sendMsg(byte[] data) throws RemoteException;

	void sendPhoneInfoReq(int usridx, String pass, String phonenum, String channal, String phoneinfo) throws RemoteException;

	void setActiveGameId(int nGameId) throws RemoteException;

	void setLoginParam(LoginParam param) throws RemoteException;

	void setLoginState(int nLoginState) throws RemoteException;

	void setPackageId(int packageId) throws RemoteException;

	void setRealLoginCount(int nCount) throws RemoteException;

	void signoutMatch(int tourneyId, int matchPoint) throws RemoteException;

	/**
	 * signupMatch answers with a boolean while signoutMatch returns void; matchStartTime is an int
	 * here.
	 */
	boolean signupMatch(int gameId, int tourneyId, int matchType, int matchStartTime, int signupType, int tableId, boolean confirmed) throws RemoteException;

	void startDownloadPackage(int packageID, String packageUrl) throws RemoteException;

	void unregisterCallback(int type, EventCallback callback) throws RemoteException;

	void updateAllTourneyInfo(int a_nGroupID) throws RemoteException;

	void updateGlobalConfig(int gameId) throws RemoteException;

	void updateMatchConfig(int nGroupId) throws RemoteException;

	/**
	 * updateMatchInfo takes (gameId, tourneyIds) and updateMatchPoint (tourneyIds, gameId); the
	 * types differ, so swapping them fails to compile.
	 */
	void updateMatchInfo(int gameId, int[] tourneyIds) throws RemoteException;

	void updateMatchPoint(int[] tourneyIds, int gameId) throws RemoteException;

	/**
	 * Marks one item read in its inbox; there are three of these, for Msg, RoarMsg and
	 * RoarGroupMsg.
	 */
	void updateMsgToRead(int msgId) throws RemoteException;

	void updateNote(int id, int grow_id) throws RemoteException;

	void updateRoarGroupMsgToRead(int id) throws RemoteException;

	void updateRoarMsgToRead(int id) throws RemoteException;
}
