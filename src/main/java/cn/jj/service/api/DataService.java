/*
 * Lists what the service asks of its local store without saying how the store keeps it. Records
 * come in kinds, with calls to save, list, delete or mark read. Messages, match configs (per
 * game), ware items, ware compositions and ECA entries also carry a last-update stamp. Login
 * history is looked up by user name together with a login mode. The list-returning calls use a raw
 * List, so callers must know the element type themselves.
 */
package cn.jj.service.api;

import android.content.Context;

import java.util.List;

import cn.jj.service.data.db.LoginHistory$LoginHistoryItem;
import cn.jj.service.data.db.LoginParam;
import cn.jj.service.data.db.MatchConfigItem;
import cn.jj.service.data.db.NoteItem;
import cn.jj.service.data.db.TaskConfigItem;
import cn.jj.service.data.db.WareComposeItem;
import cn.jj.service.data.db.WareItem;
import cn.jj.service.data.model.ProductInfo;
import cn.jj.service.data.model.WareInfo;
import cn.jj.service.data.task.eca.ECAInfo;

/**
 * The service's local store (DataAdapter): login history, match, ware and task configs, messages,
 * roar messages and the Wo counters.
 */
public interface DataService {
	/**
	 * Stores one login entry under the user name and mode; isRecord and removeLoginHistory take
	 * the same pair, and getLoginHistory lists the entries of one mode.
	 */
	void addLoginHistory(String userName, String pwd, boolean isRemember, boolean isAutoLogin, int mode, String accessToken, String refreshToken);

	void addWareToDictData(int a_nID, String a_strName);

	void addWoDayCount(int count);

	boolean canUpdate();

	void cleanWareComposeItemList();

	void delMsg(int a_nItemID);

	void delRoarGroupDisMsg(int a_nItemID);

	void delRoarGroupMsg(int a_nItemID);

	void delRoarMsg(int a_nItemID);

	String getAutoLoginUser(int mode);

	ECAInfo getECAInfo(int a_nSerial);

	int getECALastUpdate();

	String getGrowName(int a_nGrowId);

	int getLastLoginMode();

	List getLoginHistory(int mode);

	/**
	 * This stamp is kept per game id and is paired with setMatchConfigLastUpdate(gameId, value).
	 */
	int getMatchConfigLastUpdate(int gameId);

	List getMessage();

	int getMsgLastUpdateTime();

	LoginParam getOpenPartnerLoginParam(int mode);

	ProductInfo getProduct(int a_nProductID);

	LoginHistory$LoginHistoryItem getRandomPwdLoginHistoryItem(String userName);

	int getRealLoginCount();

	List getRoarGroupDisMessage();

	int getRoarGroupDisMsgLastUpdateTime();

	List getRoarGroupMessage();

	List getRoarMessage();

	TaskConfigItem getTaskConfig(int a_nTaskID);

	List getTaskConfigList();

	int getUnReadMsgNum();

	int getUnReadRoarGroupDisMsgNum();

	int getUnReadRoarGroupMsgNum();

	int getUnReadRoarMsgNum();

	int getUnReadRoarMsgRoarNum();

	int getUnReadRoarMsgTwNum();

	int getUnReadRoarMsgWjNum();

	List getWareComposeItemList(int type);

	int getWareComposeLastUpdate();

	WareInfo getWareInfo(int a_nWareId);

	int getWareItemLastUpdate();

	String getWareName(int a_nWareId);

	int getWoDayCount();

	int getWoMonthCount();

	long getWoTick();

	int getWoWeekCount();

	void init(Context context);

	void initMsg(int a_nUserId);

	void initRoarGroupDisMsg(int a_nUserId);

	void initRoarGroupMsg(int a_nUserId);

	void initRoarMsg(int a_nUserId);

	void initStatistics(int a_nUserId);

	/**
	 * Starts the Wo counters from a start time and a day count. Afterwards the day, week and month
	 * counts are read and set on their own, and addWoDayCount adds to the day count.
	 */
	void initWoData(long a_lStartTime, int a_nDayCount);

	boolean isRecord(String userName, int mode);

	boolean isWoRecord();

	int readVersion();

	void removeLoginHistory(String userName, int mode);

	void removeMatchItem(int productID);

	void removeWareItem(int wareId);

	void saveECAItem(ECAInfo eca);

	void saveMatchConfigItem(MatchConfigItem matchConfigItem);

	/**
	 * Overloaded: the message comes either as a NoteItem or as a string, with the same boolean
	 * result type either way.
	 */
	boolean saveMessage(NoteItem a_Item);

	boolean saveMessage(String a_strItem);

	boolean saveRoarGroupDisMessage(String a_strItem);

	boolean saveRoarGroupMessage(String a_strItem);

	boolean saveRoarMessage(String a_strItem);

	void saveWareComposeItem(WareComposeItem composeItem);

	void saveWareComposeLastUpdate(int lut);

	void saveWareItem(WareItem wareItem);

	void setMatchConfigLastUpdate(int gameId, int a_nLastUpdate);

	void setRealLoginCount(int a_nLoginCount);

	void setWareLastUpdate(int a_nLastUpdate);

	void setWoMonthCount(int count);

	void setWoWeekCount(int count);

	void updateMsgToRead(int a_nItemID);

	void updateRoarGroupMsgToRead(int a_nItemID);

	void updateRoarMsgToRead(int a_nItemID);
}
