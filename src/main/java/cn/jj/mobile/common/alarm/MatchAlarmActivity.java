/*
 * Reminder screen started by MatchAlarmReceiver when a match alarm fires. onCreate maps the game
 * tag from the intent to a package name, display name, preferences count key and request-code
 * base. It then wakes the screen if it is off, starts the looping alarm ringtone and shows the
 * reminder dialog. A handler task checks once a second and silences the ring after 30 seconds. The
 * start button cancels the game's remaining alarms and launches the game; both buttons end in
 * close(), and onDestroy releases the wake and keyguard locks and stops the ring.
 */
package cn.jj.mobile.common.alarm;

import cn.jj.mobile.common.lobby.common.CommonAlertDialog$CommonAlertDialogBtnClickListener;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.lobby.common.CommonAlertDialog;
import cn.jj.service.log.Logger;

import java.io.IOException;

/**
 * 比赛提醒提示，
 */

public class MatchAlarmActivity extends Activity {
	private PowerManager.WakeLock mWakeLock; // 唤醒屏幕用的WakeLock
	private KeyguardManager.KeyguardLock mKeyguardLock;
	private static final String LORD_PKG_NAME = "cn.jj";
	private static final String POKER_PKG_NAME = "cn.jj.poker";
	private static final String MAHJONG_PKG_NAME = "cn.jj.mahjong";
	private static final String LORDHL_PKG_NAME = "cn.jj.lordhl";
	private static final String MAHJONGTP_PKG_NAME = "cn.jj.mahjongtp";
	private static final String PKLORD_PKG_NAME = "cn.jj.pklord";
	private static final String TKTHREECARD_PKG_NAME = "cn.jj.tkthreecard";
	
	private static final long DELAY_MILLIS = 1000L;
	private static final long RING_DURATION = 30000L;
	private static final String TAG = "MatchAlarmActivity";
	/**
	 * Starts as the preferences file name and is replaced in onCreate by the game tag from the
	 * intent.
	 */
	private String m_strSPName = JJAlarmManager.SHAREDPREFS_NAME_KEY;
	private String m_strStartMatchName; // 传递开赛比赛名称
	/**
	 * Set in onCreate just before the timeout task is posted; the task measures RING_DURATION from
	 * it.
	 */
	long m_startRingTime; // 开始响铃的时间
	String m_pkg = null;// 启动哪个应用
	private String m_strGameName = null;// 比赛名称(德州还是斗地主等)
	private MediaPlayer mMediaPlayer; // 播放声音
	Runnable m_TimeOutRunnable = null;

	private static final int DIALOG_ID_START_MATCH = 1;
	
	private String alarmCountKey = null;// 用于存放待提醒的比赛数目，方便下次取消提醒

	private int alarmIndex = 0;// 比赛分配一个唯一的消息ID,而且应用级别的ID范围不一样，以免多个应用取消提醒的时候PendingIntent.getBroadcast，一个应用获得其他应用的requestCode
	
	private CommonAlertDialog dialogAlarm = null;

	/**
	 * The same walk as JJAlarmManager.cancelMatchAlarm, but using the count key and base chosen in
	 * onCreate; alarmIndex advances through the loop and ends at base+count, and the stored count
	 * is then reset to 0.
	 */
	private void cancelMatchAlarm(Context context){
		Intent intent = new Intent(this,MatchAlarmReceiver.class);
		SharedPreferences prefs = getSharedPreferences(JJAlarmManager.SHAREDPREFS_NAME_KEY,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		int strUnAlarmedMatchCount = prefs.getInt(alarmCountKey, 0);
		for (int i = 0; i < strUnAlarmedMatchCount; i++) {
			PendingIntent realAlarmSender = PendingIntent.getBroadcast(this, alarmIndex, intent, 0);
			
			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);//Alarm管理对象
			alarmManager.cancel(realAlarmSender);
			alarmIndex++;
		}
		editor.putInt(alarmCountKey, 0);
		editor.commit();
	}
	
	/**
	 * Removing the pending timeout task stops it from re-posting itself after the activity
	 * finishes.
	 */
	final void close() {
		stopAlarmRing();
		MainController.getHandler().removeCallbacks(m_TimeOutRunnable);
		finish();

	}
	
	// 响铃
	private void playAlarmRing() {
		Uri alert = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_ALARM);
		// With no default alarm sound it returns without creating a player, so stopAlarmRing has
		// nothing to release.
		if (alert == null || alert == Uri.EMPTY) {
			return;
		} else {
			try {
				// At alarm volume 0 the player is still created and given its source but never
				// prepared or started; stopAlarmRing still releases it.
				mMediaPlayer = new MediaPlayer();
				mMediaPlayer.setDataSource(this, alert);
				AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);  
				//如果闹钟音量为0，则不播放铃声
				if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
					mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM); // 使用闹钟响铃模式
					// Looping keeps the ring going until stopAlarmRing runs, from close, onDestroy
					// or the 30-second timeout.
					mMediaPlayer.setLooping(true);
					mMediaPlayer.prepare();
					mMediaPlayer.start();
				}
				
			} catch (IllegalStateException e) {
				// On failure the error is printed and the prompt goes on without sound.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Releases the player only if one was created; any exception is printed and ignored.
	 */
	private void stopAlarmRing() {
		if (mMediaPlayer != null) {
			try {
				mMediaPlayer.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置CPU、屏幕唤醒等
	 * */
	private void wakeupLock() {
		PowerManager pManager = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		// Only when the screen is off: the bright wake lock with ACQUIRE_CAUSES_WAKEUP turns it on
		// and the keyguard is disabled. If the screen is already on neither lock is taken, and
		// onDestroy's null checks skip releasing them.
		if (pManager.isScreenOn()) {
		} else {
			mWakeLock = pManager.newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK
							| PowerManager.ACQUIRE_CAUSES_WAKEUP, "JJ");
			mWakeLock.acquire();
			KeyguardManager keyguardManager = (KeyguardManager) this
					.getSystemService(Context.KEYGUARD_SERVICE);
			mKeyguardLock = keyguardManager.newKeyguardLock("");
			mKeyguardLock.disableKeyguard();
		}
	}

	/**
	 * Dismisses the held reminder dialog if there is one and clears the reference; other ids are
	 * ignored.
	 */
	void askDestroyDialog(int dialogId) {
		if (Logger.enabled){
			Logger.log("MatchAlarm", "askDestroyDialog IN, id=" + dialogId);
		}
		switch(dialogId) {
		case DIALOG_ID_START_MATCH:
			if (dialogAlarm != null) {
				dialogAlarm.dismiss();
			}
			dialogAlarm = null;
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra or unknown tag matches no branch below, leaving m_pkg and the game
			// name null and the count key unset.
			m_strSPName = intent
					.getStringExtra(JJAlarmManager.WHICH_GAME_ALARM_KEY);
			m_strStartMatchName = intent
					.getStringExtra(JJAlarmManager.START_MATCH_NAME_KEY);
			// 把用户要启动的应用与具体的名字对照起来
			if (JJAlarmManager.LORD_ALARM_VALUE.equals(m_strSPName)) {
				m_pkg = LORD_PKG_NAME;
				m_strGameName = "斗地主";
				alarmCountKey = JJAlarmManager.LOAD_ALARM_COUNT_KEY;
				alarmIndex =JJAlarmManager.ALARM_START_INDEX_LORD;
			} else if (JJAlarmManager.POKER_ALARM_VALUE.equals(m_strSPName)) {
				m_pkg = POKER_PKG_NAME;
				m_strGameName = "德州";
				alarmCountKey = JJAlarmManager.POKER_ALARM_COUNT_KEY;
				alarmIndex =JJAlarmManager.ALARM_START_INDEX_POKER;
			} else if (JJAlarmManager.MAHJONG_ALARM_VALUE.equals(m_strSPName)) {
				m_pkg = MAHJONG_PKG_NAME;
				m_strGameName = "麻将";
				alarmCountKey = JJAlarmManager.MAHJONG_ALARM_COUNT_KEY;
				alarmIndex =JJAlarmManager.ALARM_START_INDEX_MAHJONG;
			} else if (JJAlarmManager.LORDHL_ALARM_VALUE.equals(m_strSPName)) {
				m_pkg = LORDHL_PKG_NAME;
				m_strGameName = "欢乐斗地主";
				alarmCountKey = JJAlarmManager.LORDHL_ALARM_COUNT_KEY;
				alarmIndex =JJAlarmManager.ALARM_START_INDEX_LORDHL;
			} else if (JJAlarmManager.MAHJONGTP_ALARM_VALUE.equals(m_strSPName)) {
				m_pkg = MAHJONGTP_PKG_NAME;
				m_strGameName = "二人麻将";
				alarmCountKey = JJAlarmManager.MAHJONGTP_ALARM_COUNT_KEY;
				alarmIndex =JJAlarmManager.ALARM_START_INDEX_MAHJONGTP;
			} else if (JJAlarmManager.PKLORD_ALARM_VALUE.equals(m_strSPName)) {
				m_pkg = PKLORD_PKG_NAME;
				m_strGameName = "二人斗地主";
				alarmCountKey = JJAlarmManager.PKLOAD_ALARM_COUNT_KEY;
				alarmIndex =JJAlarmManager.ALARM_START_INDEX_PKLORD;
			} else if (JJAlarmManager.TKTHREECARD_ALARM_VALUE.equals(m_strSPName)) {
				m_pkg = TKTHREECARD_PKG_NAME;
				m_strGameName = "赢三张";
				alarmCountKey = JJAlarmManager.TKTHREECARD_ALARM_COUNT_KEY;
				alarmIndex =JJAlarmManager.ALARM_START_INDEX_TKTHREECARD;
			}
		}
		// Taken before the first check is posted; that check first runs after DELAY_MILLIS.
		m_startRingTime = System.currentTimeMillis();
		m_TimeOutRunnable = new AlarmTimeoutRunnable(this);
		MainController.getHandler().postDelayed(m_TimeOutRunnable, DELAY_MILLIS);
		// 点亮屏幕并解除锁屏
		wakeupLock();
		// 响铃
		playAlarmRing();
		
		// showDialog builds the dialog through onCreateDialog from the name fields set above, so
		// they must be filled first.
		showDialog(DIALOG_ID_START_MATCH);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id) {
		case DIALOG_ID_START_MATCH:
			dialog = new CommonAlertDialog(this);
			((CommonAlertDialog) dialog).setTitle("JJ比赛提醒您");
			((CommonAlertDialog) dialog).setMessage("您报名的" + m_strGameName + "【"+m_strStartMatchName+"】马上就要开始了！");
			((CommonAlertDialog) dialog).setButton1("启动客户端", new StartClientClickListener(this));
			((CommonAlertDialog) dialog).setButton2("取消", new CancelClickListener(this));
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mWakeLock != null) {
			mWakeLock.release(); // 释放该mWakeLock
		}
		if (mKeyguardLock != null) {
			mKeyguardLock.reenableKeyguard();
		}
		askDestroyDialog(DIALOG_ID_START_MATCH);
		stopAlarmRing();
	}

	/**
	 * Checks every second and stops the ring after RING_DURATION; the prompt stays.
	 */
	private static class AlarmTimeoutRunnable implements Runnable {
		private final MatchAlarmActivity m_Owner;

		AlarmTimeoutRunnable(MatchAlarmActivity owner) {
			m_Owner = owner;
		}

		public void run() {
			// E.g. ringing from t: checks at t+1 s, t+2 s and so on re-post, and the first check
			// at or after t+30 s stops the ring and posts nothing more.
			if (System.currentTimeMillis() - m_Owner.m_startRingTime >= RING_DURATION) {
				m_Owner.stopAlarmRing();
			} else {
				MainController.getHandler().postDelayed(this, DELAY_MILLIS);
			}
		}
	}

	/**
	 * Starts the game's client, drops the other alarms and closes the prompt.
	 */
	private static class StartClientClickListener implements CommonAlertDialog$CommonAlertDialogBtnClickListener {
		private final MatchAlarmActivity m_Owner;

		StartClientClickListener(MatchAlarmActivity owner) {
			m_Owner = owner;
		}

		public void onClick() {
			// Cancelling first resets the stored count before the game is launched.
			m_Owner.cancelMatchAlarm(m_Owner);
			// getLaunchIntentForPackage returns null when the package is not installed or has no
			// launchable activity; then nothing starts and the prompt just closes.
			Intent intent = m_Owner.m_pkg == null ? null : m_Owner.getPackageManager().getLaunchIntentForPackage(m_Owner.m_pkg);
			if (intent != null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				m_Owner.startActivity(intent);
			}
			m_Owner.close();
		}
	}

	private static class CancelClickListener implements CommonAlertDialog$CommonAlertDialogBtnClickListener {
		private final MatchAlarmActivity m_Owner;

		CancelClickListener(MatchAlarmActivity owner) {
			m_Owner = owner;
		}

		/**
		 * Closes without cancelling the game's other alarms, so they still fire later.
		 */
		public void onClick() {
			m_Owner.close();
		}
	}
}
