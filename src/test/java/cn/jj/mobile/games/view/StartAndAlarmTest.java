package cn.jj.mobile.games.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.widget.TextView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.alarm.JJAlarmManager;
import cn.jj.mobile.common.alarm.MatchAlarmActivity;
import cn.jj.mobile.common.alarm.MatchAlarmReceiver;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.push.PushManager;
import cn.jj.mobile.common.push.PushReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The match alarm and the push alarm.
 */
public class StartAndAlarmTest extends ScreenTestBase {

	@Test
	public void matchAlarmRingsAndIsDismissed() {
		Application app = RuntimeEnvironment.getApplication();
		// The ring tone the alarm plays, as the media player knows it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				new ShadowMediaPlayer.MediaInfo(30000, 0));
		Intent alarm = new Intent(app, MatchAlarmReceiver.class)
				.putExtra(JJAlarmManager.WHICH_GAME_ALARM_KEY, JJAlarmManager.MAHJONG_ALARM_VALUE)
				.putExtra(JJAlarmManager.START_MATCH_NAME_KEY, "周末赛");
		new MatchAlarmReceiver().onReceive(app, alarm);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MatchAlarmActivity.class.getName(), started.getComponent().getClassName());

		ActivityController<MatchAlarmActivity> prompt = Robolectric.buildActivity(MatchAlarmActivity.class, started).setup();
		idle();
		// The alarm's prompt (its dialog 1), over whatever the main screen shows.
		android.app.Dialog dialog = shadowOf(prompt.get()).getDialogById(1);
		String message = ((TextView) dialog.findViewById(R.id.common_alert_dialog_content)).getText().toString();
		assertTrue(message.contains("麻将") && message.contains("周末赛"));
		dialog.findViewById(R.id.common_alert_dialog_btn_2).performClick();
		idle();
		assertTrue(prompt.get().isFinishing());
	}

	@Test
	public void pushAlarmWithNothingDueLeavesNoNotificationOrAlarm() {
		Application app = RuntimeEnvironment.getApplication();
		new PushReceiver().onReceive(app, new Intent().putExtra(PushManager.KEY_GAME_ID, 1002));
		idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(nm).size());
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertNull(shadowOf(am).getNextScheduledAlarm());
	}
}
