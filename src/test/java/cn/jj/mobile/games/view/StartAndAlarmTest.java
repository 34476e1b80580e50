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
import cn.jj.mobile.common.def.ViewDefine;
import cn.jj.mobile.common.push.PushManager;
import cn.jj.mobile.common.push.PushReceiver;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.mobile.lobby.view.AppRun;
import cn.jj.mobile.lobby.view.Main;
import cn.jj.mobile.lobby.view.MainFlowTest;
import cn.jj.service.data.match.MatchDataContainer;
import cn.jj.service.data.model.MatchBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stub.gameserver.StubGameServer;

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

	/**
	 * A registered player logs in: the stand-in reminds him of the fixed-time tourney's next start
	 * (here two minutes and some seconds ahead), the app sets its push alarm for the reminder's
	 * time, and at that time the reminder shows.
	 */
	@Test
	public void aPushDueShowsItsNotification() throws Exception {
		m_Server.fixedPointsFrom((int) (System.currentTimeMillis() / 1000) + StubGameServer.REMIND_BEFORE + 12);
		m_App.logIn("jjplayer", "123456");
		Application app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		assertTrue("push alarm", m_App.idleUntil(() -> alarms.peekNextScheduledAlarm() != null, 10000));
		ShadowAlarmManager.ScheduledAlarm push = alarms.peekNextScheduledAlarm();
		assertEquals(PushReceiver.class.getName(), shadowOf(push.operation).getSavedIntent().getComponent().getClassName());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(nm).size());
		assertTrue("its time", m_App.idleUntil(() -> System.currentTimeMillis() >= push.getTriggerAtMs(), 20000));
		alarms.fireAlarm(push);
		idle();
		android.app.Notification notice = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("比赛提醒", shadowOf(notice).getContentTitle().toString());
		assertTrue(shadowOf(notice).getContentText().toString().startsWith("四人麻将大奖赛将于"));
	}

	/**
	 * A registered player signs up for the fixed-time tourney of the lobby's grand prize zone (its
	 * start from its match points, some minutes ahead). Later the hall starts the game (TYPE Lobby)
	 * and he leaves at its switch screen: the match alarm is set five minutes before the start
	 * (the global config's clock time), and at that time it opens MatchAlarmActivity.
	 */
	@Test
	@Config(application = MainFlowTest.ExitingApp.class)
	public void aFixedTimeSignUpsAlarmOpensMatchAlarmActivity() throws Exception {
		m_App.logIn("jjplayer", "123456");
		m_App.click(R.id.login_frame_lobby_btn);
		assertTrue("lobby", m_App.waitForView(ViewDefine.IDENTIFIER_LOBBY, 30000));
		m_App.click(R.id.lobby_zone_btn_4);
		m_App.idle(1000);
		m_App.shot("3_fixed_time_match");
		m_App.click(R.id.lobby_match_list_gallery_item_1);
		ShadowDialog.getLatestDialog().findViewById(R.id.match_item_detail_signup).performClick();
		MatchDataContainer matches = MatchDataContainer.getInstance();
		assertTrue("signed up", m_App.idleUntil(() -> matches.getSignupdedMatch(108) != null
				&& matches.getSignupdedMatch(108).getMatchStartServerTime() > 0, 10000));
		long start = matches.getSignupdedMatch(108).getMatchStartServerTime();
		m_App.idle(500);
		assertTrue(latestToast(), latestToast().startsWith("报名成功比赛将在"));
		m_App.shot("3_fixed_time_signed_up");

		// The hall starts the game (TYPE Lobby) on its service, which holds his sign-up: AppRun.start
		// clears the sign-ups as a new process, so the hall's is handed to the new start here.
		MatchBean signedUp = matches.getSignupdedMatch(108);
		Application app = RuntimeEnvironment.getApplication();
		m_App.stop();
		app.onCreate();
		m_App = AppRun.start(m_Server.getPort(), new Intent(app, Main.class).putExtra("TYPE", "Lobby"));
		matches.addSignupedMatch(signedUp);
		m_Main = m_App.main.get();
		assertTrue("switch screen", m_App.waitForView(ViewDefine.IDENTIFIER_SWITCH_LOBBY, 10000));
		m_Main.onBackPressed();
		assertTrue("left", m_Main.isFinishing());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(MatchAlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertEquals(start * 1000 - 5 * 60000, alarm.getTriggerAtMs(), 2000);
		alarms.fireAlarm(alarm);
		idle();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(MatchAlarmActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("四人麻将大奖赛", opened.getStringExtra(JJAlarmManager.START_MATCH_NAME_KEY));
	}

	/**
	 * A registered player's alarm, set when he leaves, names his sign-up, also when an earlier
	 * alarm (of another match, cancelled at his next start) used the same request code.
	 */
	@Test
	public void aLaterMatchAlarmNamesItsOwnMatch() throws Exception {
		m_App.logIn("jjplayer", "123456");
		Application app = RuntimeEnvironment.getApplication();
		MatchDataContainer matches = MatchDataContainer.getInstance();
		long now = JJServiceInterface.getInstance().askGetJJTime() / 1000;
		matches.addSignupedMatch(signedUp(901, "周末赛", now + 1800));
		JJAlarmManager.getInstance().setMatchAlarm(app);
		JJAlarmManager.getInstance().cancelMatchAlarm(app);
		matches.removeSignupdedMatch(901);
		matches.addSignupedMatch(signedUp(902, "夜场赛", now + 3600));
		JJAlarmManager.getInstance().setMatchAlarm(app);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			Intent sent = shadowOf(alarm.operation).getSavedIntent();
			if (MatchAlarmReceiver.class.getName().equals(sent.getComponent().getClassName())) {
				assertEquals("夜场赛", sent.getStringExtra(JJAlarmManager.START_MATCH_NAME_KEY));
				return;
			}
		}
		throw new AssertionError("no match alarm");
	}

	private static MatchBean signedUp(int tourneyId, String name, long start) {
		MatchBean match = new MatchBean();
		match.setTourneyID(tourneyId);
		match.setProductName(name);
		match.setMatchStartServerTime(start);
		return match;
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
