/*
 * Relays a fired match alarm to MatchAlarmActivity, copying the game tag and match name extras
 * across; a null intent is ignored.
 */
package cn.jj.mobile.common.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 比赛提醒广播接收者，用于提醒的处理操作，然后开启提醒界面 
 * 
 */
public class MatchAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null)
			return;

		String fromAlarmManager = intent
				.getStringExtra(JJAlarmManager.WHICH_GAME_ALARM_KEY);
		String startMatchName = intent
				.getStringExtra(JJAlarmManager.START_MATCH_NAME_KEY);
		Intent alarmActivityIntent = new Intent(context,
				MatchAlarmActivity.class);
		alarmActivityIntent.putExtra(JJAlarmManager.WHICH_GAME_ALARM_KEY,
				fromAlarmManager);
		alarmActivityIntent.putExtra(JJAlarmManager.START_MATCH_NAME_KEY,
				startMatchName);
		// Needed because the receiver's context is not an activity, and starting an activity from
		// such a context requires FLAG_ACTIVITY_NEW_TASK.
		alarmActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 新建Activity
		context.startActivity(alarmActivityIntent);
	}
}
