/*
 * Receives the push alarm broadcast and hands its game ID, or 0 when the extra is missing, to the
 * PushManager singleton's onAlarmOut.
 */
package cn.jj.mobile.common.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jj.service.log.Logger;

public class PushReceiver extends BroadcastReceiver {
	private static final String TAG = "PushManager";

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.log(TAG, "onReceive IN");
		PushManager pushMgr = PushManager.getInstance(context);
		int gameId = intent.getIntExtra(PushManager.KEY_GAME_ID, 0);
		pushMgr.onAlarmOut(gameId);
	}
}
