/*
 * Schedules exact-time broadcasts to itself through AlarmManager and shows a notification when one
 * arrives. Each alarm gets its own PendingIntent request code, taken from a running "count" in its
 * preferences. That count is what cancelAlarmClock walks to cancel them all. onReceive also counts
 * each delivery in "launches". uniqueID and the other scheduling parameters travel as extras or go
 * unused by the receiver.
 */
package cn.jj.component.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Icon;
import android.net.Uri;

import cn.jj.common.notification.JJNotificationManager;
import cn.jj.common.utils.CommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The match alarm: set for a match's start time ("yyyy-MM-dd HH:mm:ss"), it rings quantity times
 * interval minutes apart, each time as a notification that opens the match's url. The count of
 * alarms set and of starts from an alarm are kept.
 */
public class MatchAlarmReceiver extends BroadcastReceiver {
    private static final String PREFS = "match_alarm";
    private static final String ACTION = "cn.jj.component.alarm.MATCH_ALARM";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static PendingIntent pending(Context context, int index, String url, String uniqueID) {
        Intent intent = new Intent(context, MatchAlarmReceiver.class).setAction(ACTION)
                .putExtra("url", url).putExtra("uniqueID", uniqueID);
        // FLAG_UPDATE_CURRENT replaces extras on an existing PendingIntent with the same request
        // code; FLAG_IMMUTABLE stops receivers from changing it.
        return PendingIntent.getBroadcast(context, index, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void setAlarmClock(String time, String uniqueID, int quantity, int interval, String url, int isMatchTime, String bid, String contentAppId) {
        Context context = CommonUtil.getContext();
        long start;
        try {
            // The time is parsed in the device's default time zone; an unparsable time sets no
            // alarm.
            start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return;
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        int count = prefs(context).getInt("count", 0);
        // At least one alarm is set, even when quantity is 0 or negative.
        for (int i = 0; i < Math.max(1, quantity); i++) {
            // For example, with count 3, quantity 2 and interval 5, alarms go off at start and at
            // start plus 5 minutes with request codes 3 and 4.
            am.set(AlarmManager.RTC_WAKEUP, start + i * interval * 60_000L, pending(context, count + i, url, uniqueID));
        }
        // In that example the count becomes 5, so the next call continues with code 5 and
        // cancelAlarmClock covers codes 0 to 4.
        prefs(context).edit().putInt("count", count + Math.max(1, quantity)).apply();
    }

    public static void cancelAlarmClock(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        int count = prefs(context).getInt("count", 0);
        for (int i = 0; i < count; i++) {
            // PendingIntent matching ignores extras, so null url and uniqueID still match by
            // action, component and request code.
            am.cancel(pending(context, i, null, null));
        }
        prefs(context).edit().putInt("count", 0).apply();
    }

    public static int getAlarmCount(Context context) {
        return prefs(context).getInt("count", 0);
    }

    /** How often the app was started from an alarm. */
    public static int getAlarmLaunchTimes() {
        return prefs(CommonUtil.getContext()).getInt("launches", 0);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The receiver may run without the app's UI, so CommonUtil is given this context before
        // anything reads it.
        CommonUtil.setContext(context);
        prefs(context).edit().putInt("launches", getAlarmLaunchTimes() + 1).apply();
        String url = intent.getStringExtra("url");
        // Notification id 1 is reused, so a later alarm replaces an earlier one still showing; the
        // text is the url, or empty when none was stored.
        JJNotificationManager.notification(1, context.getApplicationInfo().loadLabel(context.getPackageManager()).toString(),
                url == null ? "" : Uri.parse(url).toString(), null, Icon.createWithResource(context, context.getApplicationInfo().icon));
    }
}
