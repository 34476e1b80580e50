package cn.jj.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

/** The host app's receivers, as the script sets them up. */
public class HostReceiversTest extends HostTestBase {
    /** A match alarm rings twice, five minutes apart, each time as a notice of the match; the script can cancel them. */
    @Test
    public void scriptsMatchAlarmRingsAsANotification() {
        AndroidInterface.setAlarmClock("2030-01-02 20:00:00", "m1", 2, 5, "jj://match/42", 1, "", "");
        assertEquals(2, AndroidInterface.getAlarmCount());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        assertEquals(5 * 60_000L, alarms.getScheduledAlarms().get(1).getTriggerAtMs() - alarms.getScheduledAlarms().get(0).getTriggerAtMs());

        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        idle();
        assertEquals(1, AndroidInterface.getAlarmLaunchTimes());
        Notification notice = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("jj://match/42", shadowOf(notice).getContentText().toString());

        AndroidInterface.cancelAlarmClock();
        assertEquals(0, AndroidInterface.getAlarmCount());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /** The maker's apps' broadcast reaches the script once it listens. */
    @Test
    public void makersBroadcastReachesTheScript() throws Exception {
        AndroidInterface.registerBroadCastReceiver();
        activity.sendBroadcast(new Intent("cn.jj.jj_broadcast").putExtra("data", "{\"from\":\"lobby\"}"));
        idle();
        assertEquals(Arrays.asList("{\"from\":\"lobby\"}"), scriptEvents("JJBroadcast"));
    }
}
