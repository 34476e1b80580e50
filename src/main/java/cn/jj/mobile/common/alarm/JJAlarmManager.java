/*
 * Schedules and cancels the system alarms that remind a signed-up player shortly before a match
 * starts. setMatchAlarm gathers the signed-up matches and sorts them latest first. It turns each
 * match's server start time into a local wake-up time and sets at most one alarm per lead-time
 * window, each with its own request code counting up from the current game's base. It stores the
 * number of alarms set in the jjalarm preferences under the game's count key. cancelMatchAlarm
 * reads that count back to rebuild and cancel the same PendingIntents. Both methods pick the game
 * through the same order of JJUtil checks, so for one game they agree on base and key.
 */
package cn.jj.mobile.common.alarm;

import java.util.Comparator;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.jj.mobile.common.application.JJApplication;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.service.IJJServiceInterface;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.data.match.MatchDataContainer;
import cn.jj.service.data.model.MatchBean;
import cn.jj.service.data.model.UserInfoBean;
import cn.jj.service.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * clientapp闹钟类
 * 
 */
public class JJAlarmManager {
	private static final String TAG = "JJAlarmManager";
	//应用级别的闹钟也是遍历同一赛事偏移量来分配RequestCode，要保证这个ALARM_START_INDEX不在两个应用的RequestCode
	public static final int ALARM_START_INDEX_LORD = 100;		
	/**
	 * Each base starts a block of 100 request codes: setMatchAlarm uses base, base+1, up to
	 * base+count-1, so a game stays in its own block while fewer than 100 alarms are set in one
	 * pass.
	 */
	public static final int ALARM_START_INDEX_POKER = 200;
	public static final int ALARM_START_INDEX_MAHJONG = 300;
	public static final int ALARM_START_INDEX_LORDHL = 400;
	public static final int ALARM_START_INDEX_MAHJONGTP = 500;
	public static final int ALARM_START_INDEX_PKLORD = 600;
	public static final int ALARM_START_INDEX_TKTHREECARD = 700;
	
	//存储到SharedPreferences的key
	public static final String SHAREDPREFS_NAME_KEY = "jjalarm";
	/**
	 * Per-game keys holding how many alarms the last setMatchAlarm call set; the cancel paths read
	 * them to know how many request codes to walk.
	 */
	public static final String LOAD_ALARM_COUNT_KEY = "lord_alarmCount";
	public static final String POKER_ALARM_COUNT_KEY = "poker_alarmCount";
	public static final String MAHJONG_ALARM_COUNT_KEY = "mahjong_alarmCount";
	public static final String LORDHL_ALARM_COUNT_KEY = "lordhl_alarmCount";
	public static final String MAHJONGTP_ALARM_COUNT_KEY = "mahjongtp_alarmCount";
	public static final String PKLOAD_ALARM_COUNT_KEY = "pklord_alarmCount";
	
	public static final String TKTHREECARD_ALARM_COUNT_KEY = "tkthreecard_alarmCount";
	
	
	
	//传递给闹钟Intent的游戏标识
	public static final String LORD_ALARM_VALUE = "lord_alarm";
	/**
	 * Game tags written into the alarm intent; MatchAlarmActivity compares the received tag
	 * against these to pick the package, display name, count key and base.
	 */
	public static final String POKER_ALARM_VALUE = "poker_alarm";
	public static final String MAHJONG_ALARM_VALUE = "mahjong_alarm";
	public static final String LORDHL_ALARM_VALUE = "lordhl_alarm";
	public static final String MAHJONGTP_ALARM_VALUE = "mahjongtp_alarm";
	public static final String PKLORD_ALARM_VALUE = "pklord_alarm";
	public static final String TKTHREECARD_ALARM_VALUE = "threecard_alarm";
	

	public static final String START_MATCH_NAME_KEY = "start_match_name";// 传递开赛比赛名称

	public static final String WHICH_GAME_ALARM_KEY = "game_alarm";		//用来标识是什么应用，比如lord，poker
	
	private static JJAlarmManager m_Instance = null;

	/**
	 * Creates the instance on the first call and returns that same instance after that.
	 */
	public static JJAlarmManager getInstance() {
		if (m_Instance == null) {
			m_Instance = new JJAlarmManager();
		}
		return m_Instance;
	}
	
	public JJAlarmManager() {
	}
	
	//cancel比赛闹钟
	public void cancelMatchAlarm(Context context){
		// The context must be the JJApplication object itself, because every use below casts it;
		// the first matching game check fixes the base and the count key.
		Logger.log(TAG,"cancelMatchAlarm");
		int index = 0;
		// This intent has no extras, but PendingIntent matching ignores extras, so the same
		// component and request code find the alarms setMatchAlarm created with extras.
		Intent intent = new Intent((JJApplication)context, MatchAlarmReceiver.class);
		String alarmCountKey = null;//不同的接口，存到SharedPreferences中的名字不一样
		if (JJUtil.isLord() || JJUtil.isLordCollection()) {
			index = ALARM_START_INDEX_LORD;
			alarmCountKey = LOAD_ALARM_COUNT_KEY;
		} else if (JJUtil.isPKLord()) {
			index = ALARM_START_INDEX_PKLORD;
			alarmCountKey = PKLOAD_ALARM_COUNT_KEY;
		} 
		else if (JJUtil.isPoker()) {
			index = ALARM_START_INDEX_POKER;
			alarmCountKey = POKER_ALARM_COUNT_KEY;
		} else if (JJUtil.isFourMahjong()) {
			index = ALARM_START_INDEX_MAHJONG;
			alarmCountKey = MAHJONG_ALARM_COUNT_KEY;
		} else if (JJUtil.isLordHL()) {
			index = ALARM_START_INDEX_LORDHL;
			alarmCountKey = LORDHL_ALARM_COUNT_KEY;
		} else if (JJUtil.isTwoMahjong()) {
			index = ALARM_START_INDEX_MAHJONGTP;
			alarmCountKey = MAHJONGTP_ALARM_COUNT_KEY;
		} else if (JJUtil.isTKThreeCard()) {
			index = ALARM_START_INDEX_TKTHREECARD;
			alarmCountKey = TKTHREECARD_ALARM_COUNT_KEY;
		}

		SharedPreferences prefs = ((JJApplication)context).getSharedPreferences(
				SHAREDPREFS_NAME_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Zero when nothing was stored, in which case the loop cancels nothing and the key is
		// simply written back as 0.
		int alarmCount = prefs.getInt(alarmCountKey, 0);					//获取count
		if (Logger.enabled){
			Logger.log(TAG, "cancelAlarm strUnAlarmedMatchCount = "
					+ alarmCount);
		}
		AlarmManager alarmManager = (AlarmManager) ((JJApplication)context)
				.getSystemService(Context.ALARM_SERVICE);
		if (alarmManager != null) {
			// Walks request codes base to base+count-1, the same numbering setMatchAlarm used;
			// e.g. a stored Poker count of 3 cancels codes 200, 201 and 202.
			for (int i = 0; i < alarmCount; i++) {
				PendingIntent realAlarmSender = PendingIntent.getBroadcast(
						(JJApplication)context, index, intent, 0);
				alarmManager.cancel(realAlarmSender);
				index++;
			}
		}
		//清除count数
		editor.putInt(alarmCountKey, 0);
		// Resetting to 0 keeps a later cancel from walking codes that were already cancelled.
		editor.commit();
	}

	//设置比赛闹钟
	public void setMatchAlarm(Context context) {
		// Returns early, without setting alarms or touching the stored count, for an anonymous
		// user, when the match-alarm setting is off, or when there is no signed-up match map; a
		// null user info counts as not a tourist.
		Logger.log(TAG, "setMatchAlarm IN");
		MainController cm = MainController.getInstance();

		boolean bMatchAlarm = cm.getConfigManage().getMatchAlarm();
		
		//如果是游客则不显示
		boolean bTourist = false;
		IJJServiceInterface jInterface = JJServiceInterface.getInstance();
		UserInfoBean userInfo = jInterface.askGetUserInfo();
		if (userInfo != null) {
			bTourist = userInfo.isAnonymouse();
			if (bTourist) {
				return;
			}
		}

		//如果设置里面关闭了比赛闹钟 ，则返回
		if (!bMatchAlarm){
			return;
		}

		MatchDataContainer matchDataContainer = MatchDataContainer.getInstance();
		Map<Integer, MatchBean> signupedMatchs = matchDataContainer.getSignupedMatchs();
		if (null == signupedMatchs) {
			return;
		}
		Iterator<Integer> itr = signupedMatchs.keySet().iterator();

		List<MatchBean> listMatchBean = new ArrayList<MatchBean>();
		for (int matchID; itr.hasNext();) {
			matchID = itr.next();
			if (signupedMatchs.containsKey(matchID)) {
				MatchBean aSignedUpMatchBean = signupedMatchs.get(matchID);
				listMatchBean.add(aSignedUpMatchBean);
			}
		}

		// Latest start first, so the spacing check below compares each candidate with the
		// next-later alarm that was kept.
		Collections.sort(listMatchBean, new MatchAlarmComparator(this));// 依据赛前提示时间对比赛列表进行排序

		int alarmIndex = 0;									//AlarmIndex的起始值
		String alarmValue = null;
		String alarmCountKey = null;

		if (JJUtil.isLord() || JJUtil.isLordCollection()) {
			alarmIndex = ALARM_START_INDEX_LORD;
			alarmValue = LORD_ALARM_VALUE;
			alarmCountKey = LOAD_ALARM_COUNT_KEY;
		} else if (JJUtil.isPKLord()) {
			alarmIndex = ALARM_START_INDEX_PKLORD;
			alarmValue = PKLORD_ALARM_VALUE;
			alarmCountKey = PKLOAD_ALARM_COUNT_KEY;
		} 
		else if (JJUtil.isPoker()) {
			alarmIndex = ALARM_START_INDEX_POKER;
			alarmValue = POKER_ALARM_VALUE;
			alarmCountKey = POKER_ALARM_COUNT_KEY;
		} else if (JJUtil.isFourMahjong()) {
			alarmIndex = ALARM_START_INDEX_MAHJONG;
			alarmValue = MAHJONG_ALARM_VALUE;
			alarmCountKey = MAHJONG_ALARM_COUNT_KEY;
		} else if (JJUtil.isLordHL()) {
			alarmIndex = ALARM_START_INDEX_LORDHL;
			alarmValue = LORDHL_ALARM_VALUE;
			alarmCountKey = LORDHL_ALARM_COUNT_KEY;
			
		} else if (JJUtil.isTwoMahjong()) {
			alarmIndex = ALARM_START_INDEX_MAHJONGTP;
			alarmValue = MAHJONGTP_ALARM_VALUE;
			alarmCountKey = MAHJONGTP_ALARM_COUNT_KEY;
			
		} else if (JJUtil.isTKThreeCard()) {
			alarmIndex = ALARM_START_INDEX_TKTHREECARD;
			alarmValue = TKTHREECARD_ALARM_VALUE;
			alarmCountKey = TKTHREECARD_ALARM_COUNT_KEY;
			
		}

		// Counts only alarms actually set, and alarmIndex advances with it, so kept alarms get
		// consecutive codes from the base.
		int alarmCount = 0;									// 用于存放待提醒的比赛数目，方便下次取消提醒
		Intent intent = new Intent((JJApplication)context, MatchAlarmReceiver.class);
		intent.putExtra(WHICH_GAME_ALARM_KEY, alarmValue);
		
		IJJServiceInterface jjInterface = JJServiceInterface.getInstance();
		long curServerTime = jjInterface.askGetJJTime();
		long offsetTime = 0;//离JJ服务器开赛时间的偏移
		long TimeBeforeStart = 0;//从全局配置得到的提前开赛提醒时间
		long lunchAppTime = 0;//实际从本地手机调用启动应用的时间
		AlarmManager alarmManager = (AlarmManager) ((JJApplication)context)
				.getSystemService(Context.ALARM_SERVICE);//Alarm管理对象
		long lunchAppTimeOld = 0;//上一个已设置闹钟的启动时间
		
		
		for (MatchBean matchBean : listMatchBean) {
			
			// The match name is set before each getBroadcast, and FLAG_UPDATE_CURRENT replaces the
			// extras of any existing PendingIntent with the same request code, so each alarm
			// carries its own match's name.
			intent.putExtra(START_MATCH_NAME_KEY, matchBean.getProductName());// 传递开赛比赛名称
			PendingIntent realAlarmSender = PendingIntent.getBroadcast(
					(JJApplication)context, alarmIndex, intent, PendingIntent.FLAG_UPDATE_CURRENT);//比赛分配一个唯一的消息ID
			// The start time is multiplied by 1000 while the server clock is used as is; e.g.
			// start 1000 with server now 400000 gives 600000 ms, ten minutes ahead.
			offsetTime = matchBean.getMatchStartServerTime() * 1000L - curServerTime;//比赛距离开赛的时间
			// Lead time in minutes from the global config, turned into milliseconds; it is the
			// same for every match in this loop.
			TimeBeforeStart = 1000 * 60 * jjInterface.askGetGlobalConfigClockTime(cn.jj.mobile.games.util.JJUtil.getGameID());//这个应用提前多长时间闹钟提醒
			// Adding the server-side offset to the local clock makes the alarm fire relative to
			// server time even if the device clock differs; a 10-minute offset with a 5-minute
			// lead fires 5 minutes from now.
			lunchAppTime = System.currentTimeMillis() + offsetTime - TimeBeforeStart;//调用启动应用的时间
			//开赛时间已离当前时间不足提前时间，或开赛时间小于当前时间，不予执行闹钟
			if (offsetTime <= TimeBeforeStart || System.currentTimeMillis() >= lunchAppTime) {
				continue;
			}
			
			// A skipped match leaves lunchAppTimeOld unchanged. E.g. lead 5 min and launch times
			// 19:55, 19:52, 19:45: 19:55 is kept, 19:52 is dropped (3 min gap), 19:45 is kept (10
			// min gap).
			if (lunchAppTimeOld == 0 || lunchAppTimeOld - lunchAppTime > TimeBeforeStart) {//第一次设置，或与上一个闹钟的间隔大于提前提醒时间
				lunchAppTimeOld = lunchAppTime;
			} else {
				continue;
			}
			
			if (Logger.enabled) {
				Logger.log(TAG, "curServerTime = " + curServerTime + "," + "offsetTime = " + offsetTime + ","
						+ "TimeBeforeStart = " + TimeBeforeStart + ","
						+ "lunchAppTime = " + lunchAppTime);
			}
			// RTC_WAKEUP fires on wall-clock time and wakes the device; the broadcast goes to
			// MatchAlarmReceiver.
			alarmManager.set(AlarmManager.RTC_WAKEUP, lunchAppTime, realAlarmSender);//设置应用的启动时间
			if (Logger.enabled) {
				Logger.log(TAG, alarmCount + ": alarmIndex = " + alarmIndex
						+ ",lunchAppTime = " + lunchAppTime + " date = "
						+ JJUtil.getTimeStr((int)(lunchAppTime / 1000)) + ",match_name = "
						+ matchBean.getProductName());
			}
			alarmCount++;
			alarmIndex++;
		}
		
		SharedPreferences prefs = ((JJApplication)context).getSharedPreferences(
				JJAlarmManager.SHAREDPREFS_NAME_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Written even when 0, replacing the previous count; this is what the cancel paths read
		// later.
		editor.putInt(alarmCountKey, alarmCount);
		editor.commit();
		
		if (Logger.enabled){
			Logger.log(TAG, "setMatchAlarm OUT,strUnAlarmedMatchCount = "
					+ alarmCount);
		}
	}

	/**
	 * Latest start first: setMatchAlarm keeps an alarm only when it is far enough before the
	 * one kept last.
	 */
	private static class MatchAlarmComparator implements Comparator<MatchBean> {
		private final JJAlarmManager m_Owner;

		MatchAlarmComparator(JJAlarmManager owner) {
			m_Owner = owner;
		}

		/**
		 * Orders by server start time descending; e.g. starts 300, 500, 400 sort to 500, 400, 300.
		 */
		public int compare(MatchBean lhs, MatchBean rhs) {
			long l = lhs.getMatchStartServerTime();
			long r = rhs.getMatchStartServerTime();
			return l > r ? -1 : (l == r ? 0 : 1);
		}
	}
}
