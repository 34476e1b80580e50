/*
 * Game-specific helpers for the mahjong client built on CommonUtil. They keep process-wide static
 * state (current game id, title game id, theme flag) shared by every caller, read user growth
 * values from a map by fixed integer keys, and turn them into experience, level and a title. They
 * also supply the game ids 1002 and 1017 and their controller classes, which
 * getGameControllerClass, getGameController, getGameIdFromMsg and getGameIds must keep in step,
 * plus sound resource ids, password checking and package-name checks.
 */
package cn.jj.mobile.games.util;

import android.app.Activity;
import android.graphics.Typeface;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.IGameController;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.games.util.UserLevel;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.common.util.CommonUtil;
import cn.jj.mobile.games.mahjong.service.MahjongGBController;
import cn.jj.mobile.games.mahjong.service.MahjongTController;
import cn.jj.mobile.games.mahjong.util.MahjongCondition;
import cn.jj.mobile.games.mahjong.util.MahjongTitleUtil;
import cn.jj.service.log.Logger;
import cn.jj.service.protocol.message.GameMessage;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JJUtil extends CommonUtil {
	private static final int REMAIN_MATCH_PRODUCTID = 94016;
	
	private static final String TAG = "JJUtil";
	
	/**
	 * Starts at 4, which matches none of the ids tested by isLord, isLordHL, isPKLord or isPoker,
	 * so all four return false until setGameID stores one of those ids.
	 */
	private static int m_nGameID = 4;
	
	/**
	 * Stays -1 until setTitleGameId is called; getTitleGameId returns it as stored.
	 */
	private static int m_TitleGameId = -1;
	
	private static boolean m_bSupportWholeTheme = false;
	
	private static final String m_strBaidu_ApiKey = "YOUR_BAIDU_API_KEY";
	
	public static Typeface TF = null;
	
	public static int DYNAMIC_TIME_SET = 7;
	
	/**
	 * 密码正则表达式
	 */
	public static boolean checkPassword(String passwordStr) {
		// Matches only if, from the first character, a run of one class (digits, ASCII letters, or
		// anything else) is directly followed by a run of a different class; the rest may be
		// anything. So the password needs characters from at least two classes: "abc123" and "12#"
		// pass, "abcdef" and "" fail. Non-ASCII letters count as the "anything else" class.
		String regExp = "([\\d]+[a-zA-Z]+)[\\s\\S]*|([\\d]+[^a-zA-Z0-9]+)[\\s\\S]*|([a-zA-Z]+[\\d]+)[\\s\\S]*|([a-zA-Z]+[^a-zA-Z0-9]+)[\\s\\S]*|([^a-zA-Z0-9]+[\\d]+)[\\s\\S]*|([^a-zA-Z0-9]+[a-zA-Z]+)[\\s\\S]*";   
		Pattern p = Pattern.compile(regExp);   
		Matcher m = p.matcher(passwordStr);   
		return m.matches();
	}
	
	public static int getBgSoundResId(int sex) {
		return sex == 1 ? R.raw.bg_promoter : R.raw.bg_normal;
	}
	 
	public static String getDownloadUrl() {
		return JJServiceInterface.getInstance().askGetGlobalConfigDownloadUrl(1002);
	}
	
	/**
	 * 取 经验
	 */
	public static int getExperience(Map info) {
		// Key 301 is read as the experience value; a null map, a missing key or a null value all
		// give 0, and a value that is not an Integer throws ClassCastException.
		if (info != null && info.containsKey(301)) {
			Integer integer = (Integer) info.get(301);
			if (integer != null) {
				return integer.intValue();
			}
		}
		
		return 0;
	}

	/**
	 * 取 战功
	 */
	public static int getFeat(Map info) {
		// Same lookup as getExperience but on key 330; a null map, missing key or null value gives
		// 0.
		if (info != null && info.containsKey(330)) {
			Integer integer = (Integer) info.get(330);
			if (integer != null) {
				return integer.intValue();
			}
		}
		
		return 0;
	}
	
	/**
	 * 创建全部游戏的Controller
	 */
	public static java.util.Map getGameController(){
		Map controllerMap = new HashMap<Integer, IGameController>();
		try {
			// Each class from getGameControllerClass is created through its no-argument
			// constructor. If either creation throws IllegalAccessException or
			// InstantiationException, the partly filled map is dropped and null is returned, so
			// callers must handle null. The ids used here must be keys of getGameControllerClass,
			// or the lookup yields null and the call throws an uncaught NullPointerException.
			controllerMap.put(1002,(IGameController)((Class)getGameControllerClass().get(1002)).newInstance());			
			controllerMap.put(1017,(IGameController)((Class)getGameControllerClass().get(1017)).newInstance());	
			return controllerMap;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static java.util.Map getGameControllerClass() {
		// A new map is built on each call, so a caller can change it without affecting later
		// callers.
		Map controllerMap = new HashMap<Integer, Class>();
		
		controllerMap.put(1002, MahjongGBController.class);//国标麻将
		controllerMap.put(1017, MahjongTController.class);
		return controllerMap;
	}
	
	public static int getGameID() {
		return m_nGameID;
	}

	public static int getGameIdFromMsg(GameMessage msg) {
		int gameId = 0;
		
		// Only 1002 and 1017 pass through; any other game id in the message maps to 0. msg must
		// not be null.
		if (msg.getGameId() == 1002) {
			gameId = 1002;
		} else if (msg.getGameId() == 1017) {
			gameId = 1017;
		}
		
		return gameId;
	}
	
	/**
	 * Controllers 对应的游戏 gameId 
	 */
	public static List getGameIds() {
		// Returns the same two ids, in the same order, as the keys used by getGameController; a
		// new list is built on each call.
		List gameIds = new LinkedList();
		
		gameIds.add(Integer.valueOf(1002));
		gameIds.add(Integer.valueOf(1017));
		
		return gameIds;
	}
	
	/**
	 * 取级别 
	 */
	public static int getLevel(Map info) {
		// Checks key 301 itself so that a map with no experience entry gives 0. Otherwise the
		// level comes from getUserLevel for that experience, with 0 if that returns null.
		if (info != null && info.containsKey(301)) {
			int experience = getExperience(info);
			
			UserLevel userLevel = getUserLevel(experience);
			if (userLevel != null) {
				return userLevel.getLevel();
			}
		}
		
		return 0;
	}

	public static int getMasterScore(Map info) {
		// Key 302 supplies the master score that getTile passes to MahjongTitleUtil.getTitle; a
		// missing or null entry gives 0.
		if (info != null && info.containsKey(302)) {
			Integer integer = (Integer) info.get(302);
			if (integer != null) {
				return integer.intValue();
			}
		}
		
		return 0;
	}
	
	/**
	 * 取得剩余场比赛的产品ID
	 * @return  产品id 94016
	 */
	public static int getRemainMatchProductId() {
		return REMAIN_MATCH_PRODUCTID ;
	}
	
	public static int[] getSoundResId() {
		// A new array is built on each call. Its order is fixed by this list, so inserting an
		// entry shifts the index of every later one for any caller that selects sounds by
		// position.
		return new int[] { 
				R.raw.win,
				R.raw.g_changeflower,
				R.raw.discard,
				R.raw.countdown,
				R.raw.special,
				R.raw.opendoor,
				R.raw.select,
	
				R.raw.g_chi_01,
				R.raw.g_chi_02,
				R.raw.g_chi_03,
				R.raw.g_chi_04,
				R.raw.g_fangpao_01, 
				R.raw.g_fangpao_02,
				R.raw.g_fangpao_03,
				R.raw.g_hu_01,
				R.raw.g_hu_02,
				R.raw.g_hu_03,
				R.raw.g_gang_01,
				R.raw.g_gang_02,
				R.raw.g_gang_03,
				R.raw.g_gang_04,
				R.raw.g_peng_01,
				R.raw.g_peng_02,
				R.raw.g_peng_03,
				R.raw.g_peng_04,
				R.raw.g_ting_01, 
				R.raw.g_ting_02,
				R.raw.g_ting_03,
				R.raw.g_ting_04,
				R.raw.g_zimo_01,
				R.raw.g_zimo_02,
				R.raw.g_zimo_03,
				R.raw.g_zimo_04,

				// 选色子、定庄
				R.raw.dice,
				R.raw.g_double,

				R.raw.g_1bing,
				R.raw.g_2bing,
				R.raw.g_3bing,
				R.raw.g_4bing,
				R.raw.g_5bing,
				R.raw.g_6bing,
				R.raw.g_7bing,
				R.raw.g_8bing,
				R.raw.g_9bing,
				R.raw.g_1tiao,
				R.raw.g_2tiao,
				R.raw.g_3tiao,
				R.raw.g_4tiao,
				R.raw.g_5tiao,
				R.raw.g_6tiao,
				R.raw.g_7tiao,
				R.raw.g_8tiao,
				R.raw.g_9tiao,
				R.raw.g_1wan,
				R.raw.g_2wan,
				R.raw.g_3wan,
				R.raw.g_4wan,
				R.raw.g_5wan,
				R.raw.g_6wan,
				R.raw.g_7wan,
				R.raw.g_8wan,
				R.raw.g_9wan,
				R.raw.g_dongfeng,
				R.raw.g_nanfeng,
				R.raw.g_xifeng,
				R.raw.g_beifeng,
				R.raw.g_hongzhong,
				R.raw.g_facai,
				R.raw.g_baiban };
	}
	
	/**
	 * 取称号 
	 */
	public static String  getTile(Map info) {
		int exp = getExperience(info);
		int feat = getFeat(info);
		
		// The last argument to getTitle is whether the user holds at least one ware of id 502.
		// Missing growth entries count as 0 through the getters above.
		boolean hasReward = JJServiceInterface.getInstance().askGetUserWareCount(502) > 0;
		
		return MahjongTitleUtil.getTitle(exp, getMasterScore(info), feat, hasReward);
	}

	/**
	 * 取称号 
	 */
	public static String getTitle() {
		// Uses the current user's growth map from the service; a null map gives getTitle an
		// experience, master score and feat of 0.
		return getTile(JJServiceInterface.getInstance().askGetUserGrows());
	}
	
	/**
	 * 创建称号说明链表数据
	 */
	
	private static final String[] TITLE_DETAIL_TITLE = { "称号", "麻将经验", "大师分", "战功", "其他要求"};
	
	public static List getTitleDetailData() {
		List titleDetailData = new LinkedList();
		
		List titleLine = new LinkedList();
		// The header row has five cells, matching the five cells each condition row adds below.
		for (String title : TITLE_DETAIL_TITLE) {
			titleLine.add(title);
		}
		titleDetailData.add(titleLine);
		
		ListIterator it = MahjongTitleUtil.mahjongCond.listIterator();
		
		// Moves the iterator to the end so the loop below walks mahjongCond from its last entry to
		// its first; the rows come out in reverse of the list order.
		while (it.hasNext()) {
			it.next();
		}
		
		while (it.hasPrevious()) {
			MahjongCondition mahjongCondition = (MahjongCondition) it.previous();
			
			List titleDetailLine = new LinkedList();
			
			// 称号
			titleDetailLine.add(mahjongCondition.getTitle());
			// 麻将经验
			int exp = mahjongCondition.getExperience();
			// From 30000 up, experience is shown in units of 10000 with integer division: 35000
			// gives "3万", while 29999 stays "29999".
			if (exp >= 30000) {
				titleDetailLine.add(exp / 10000 + "万");
			} else {
				titleDetailLine.add(String.valueOf(exp));
			}
			
			// 大师分
			if (mahjongCondition.getMasterScore() == 0) {
				// A zero requirement is shown as an empty cell rather than as 0, and the same
				// holds for feat and cert type below.
				titleDetailLine.add("");
			} else {
				titleDetailLine.add(String.valueOf(mahjongCondition.getMasterScore()));
			}
			
			// 战功
			if (mahjongCondition.getFeat() == 0) {
				titleDetailLine.add("");
			} else {
				titleDetailLine.add(String.valueOf(mahjongCondition.getFeat()));
			}
			
			// 其他要求
			if (mahjongCondition.getCertType() == 0) {
				titleDetailLine.add("");
			} else {
				// Only certType 1 has a text; any other non-zero type leaves an empty cell, the
				// same as 0.
				String otherStr = "";
				switch (mahjongCondition.getCertType()) {
				case 1:
					otherStr = "需\"麻将特级大师证\"";
				break;
				
				default:
				break;
				}
				titleDetailLine.add(otherStr);
			}
			
			titleDetailData.add(titleDetailLine);
		}
		
		return titleDetailData;
	}
	
	/**
	 * 获取gameId
	 * @return gameid
	 */
	public static int getTitleGameId() {
		return m_TitleGameId;
	}
	
	public static int getVoice(int base) {
		return getVoice(base, 4);
	}
	
	public static int getVoice(int base, int range) {
		// Math.random is in [0, 1), so the result is base plus 0 to range-1: getVoice(10) returns
		// 10, 11, 12 or 13. With range 0 it always returns base.
		return  (int) (Math.random() * range) + base;
	}
	
	public static String get_Baidu_ApiKey() {
		return m_strBaidu_ApiKey;
	}
	
	public static boolean isFourMahjong() {
		boolean bIsOK = false;
		Activity activity = MainController.getInstance().getActivity();
		if(null != activity) {
			String strPackname = activity.getApplicationInfo().packageName;
			// Compares the app's package name without regard to case; returns false while
			// MainController has no activity.
			bIsOK = "cn.jj.mahjong".equalsIgnoreCase(strPackname);
		}
		
		return bIsOK;
	}

	public static boolean isLord() {
		return m_nGameID == 1001;
	}
	
	public static boolean isLordHL() {
		return m_nGameID == 1019;
	}
	
	public static boolean isPKLord() {
		return m_nGameID == 1035;
	}
	
	public static boolean isPoker() {
		return m_nGameID == 1009;
	}
	
	/**
	 * 判断是否拥有剩余场比赛的资格
	 * @return true 有资格；False 不符合
	 */
	public static boolean isPromptMatchRemain() {
		return JJServiceInterface.getInstance().askGetUserWareCount(2362) > 0;
	}
	
	public static boolean isSupportWholeTheme() {
		return m_bSupportWholeTheme;
	}
	
	public static boolean isTwoMahjong() {
		boolean bIsOK = false;
		
		Activity activity = MainController.getInstance().getActivity();
		if(null != activity) {
			String strPackname = activity.getApplicationInfo().packageName;
			
			// Same check as isFourMahjong against a different package name, so the two cannot both
			// be true.
			bIsOK = "cn.jj.mahjongtp".equalsIgnoreCase(strPackname);
		}
		
		return bIsOK;
	}
	
	public static void setGameID(int nGameID) {
		m_nGameID = nGameID;
	}
	
	/**
	 * 设置全局的声音开关
	 */
	public static void setGlobalSound() {
		boolean isEffectOn = MainController.getInstance().getConfigManage().getSoundEffects();
		boolean isBgmOn = MainController.getInstance().getConfigManage().getBgSound();
		// The master sound switch stays on while either effects or background music is on, and
		// goes off only when both are off.
		boolean isSoundOn = isEffectOn || isBgmOn;
		
		Logger.log(TAG, "setGlobalSound in,isEffectON=" + isEffectOn);
		
		MainController.getInstance().getConfigManage().setSound(isSoundOn);
	}

	public static void setTitleGameId(int gameId) {
		m_TitleGameId = gameId;
	}
}
