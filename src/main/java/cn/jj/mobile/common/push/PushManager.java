/*
 * Schedules local push notifications with one wake-up alarm at a time. schedule cancels the
 * current alarm, asks the service for the nearest push time in seconds and sets an alarm for it.
 * The alarm broadcast reaches PushReceiver, and onAlarmOut posts the due push item, then calls
 * schedule again for the next one. The singleton keeps the context from its first getInstance
 * call.
 */
package cn.jj.mobile.common.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.log.Logger;
import cn.jj.service.push.PushItem;
import cn.jj.service.util.TickUtil;

public class PushManager {
	private static final String TAG = "LocalPush";
	public static final String KEY_GAME_ID = "gameid";
	private Context context;
	private long lastTick;
	private static PushManager instance;
	
	private PushManager(Context context) {
		this.context = context;
		lastTick = TickUtil.getLastTick(context);
		Logger.log(TAG, "lastTick="+lastTick);
	}
	
	private void cancelAlarm(int gameID) {
		Logger.log(TAG, "cancelAlarm IN, gameId="+gameID);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (am != null) {
			Intent intent = new Intent(context, PushReceiver.class);
			intent.putExtra(KEY_GAME_ID, gameID);
			// PendingIntent matching ignores extras, so this matches the one built in startAlarm
			// with the same receiver and request code 0, whatever game ID it carries.
			PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, 0);
			am.cancel(pending);
		}
	}
	
	public static PushManager getInstance(Context context) {
		if (instance == null) {
			instance = new PushManager(context);
		}
		return instance;
	}
	
	private void startAlarm(int gameID, long atTime) {
		Logger.logTime(TAG, "startAlarm IN, atTime="+atTime+", Date=", atTime);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (am != null) {
			Intent intent = new Intent(context, PushReceiver.class);
			intent.putExtra(KEY_GAME_ID, gameID);
			PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, 0);
			am.set(AlarmManager.RTC_WAKEUP, atTime, pending);
		}
	}
	
	public void onAlarmOut(int gameID) {
		Logger.log(TAG, "onAlarmOut IN, gameId="+gameID);
		// Push times are handled in whole seconds since the epoch.
		int time = (int) (System.currentTimeMillis() / 1000);
		PushItem item = JJServiceInterface.getInstance().askGetPushItem(time);
		if (item != null) {
			String title = item.title;
			if (title == null || title.length() == 0) {
				title = context.getString(R.string.app_name);
			}
			JJUtil.notification(context, 6, title, item.content);
		}
		// Rescheduling here chains the alarms, since an alarm set with AlarmManager.set fires
		// once.
		schedule();
	}
	
	public void schedule() {
		Logger.log(TAG, "schedule IN");
		cancelAlarm(JJUtil.getGameID());
		JJServiceInterface.getInstance().askCheckInvalid();
		int nearTime = JJServiceInterface.getInstance().askGetNearest();
		// Zero or a time already past sets no alarm. The 1000L multiplier keeps the milliseconds
		// in a long, because 1700000000 seconds times 1000 would overflow an int.
		if (nearTime != 0 && nearTime > (int) (System.currentTimeMillis() / 1000)) {
			startAlarm(JJUtil.getGameID(), nearTime*1000L);
		}
	}
	
}
