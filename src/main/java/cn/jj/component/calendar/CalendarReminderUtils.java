/*
 * Adds, deletes, changes and lists events in the device's calendar provider through its
 * ContentResolver. New events go into the first calendar the provider returns. They get the app's
 * label as title and iOrganizer, as text, as organizer, plus one alert reminder. The write methods
 * return 1 on success and 0 on any failure, including exceptions, so callers get no error detail.
 */
package cn.jj.component.calendar;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import cn.jj.common.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Match reminders in the phone's calendar (times "yyyy-MM-dd HH:mm:ss"): the app's events carry
 * its name as organizer; an event is known to the script by its id. Each answers 1 done, 0 not.
 */
public class CalendarReminderUtils {
    private static ContentResolver resolver() {
        return CommonUtil.getContext().getContentResolver();
    }

    private static long time(String s) throws java.text.ParseException {
        // Parsed in the device's default time zone; a bad string throws ParseException, which the
        // callers turn into 0.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(s).getTime();
    }

    private static long firstCalendar() {
        try (Cursor c = resolver().query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            // -1 means the provider lists no calendar.
            return c != null && c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    public static int addCalendarEvent(String startTime, String endTime, int iRemind, int iOrganizer, int iAllDay) {
        try {
            long calendar = firstCalendar();
            if (calendar < 0) {
                return 0;
            }
            ContentValues v = new ContentValues();
            v.put(CalendarContract.Events.CALENDAR_ID, calendar);
            v.put(CalendarContract.Events.TITLE, String.valueOf(CommonUtil.getContext().getApplicationInfo().loadLabel(CommonUtil.getContext().getPackageManager())));
            v.put(CalendarContract.Events.DTSTART, time(startTime));
            v.put(CalendarContract.Events.DTEND, time(endTime));
            // For all-day events, the calendar provider expects UTC midnight times, which these
            // local times are not adjusted to.
            v.put(CalendarContract.Events.ALL_DAY, iAllDay);
            v.put(CalendarContract.Events.ORGANIZER, String.valueOf(iOrganizer));
            v.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri event = resolver().insert(CalendarContract.Events.CONTENT_URI, v);
            if (event == null) {
                return 0;
            }
            ContentValues r = new ContentValues();
            r.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(event.getLastPathSegment()));
            r.put(CalendarContract.Reminders.MINUTES, iRemind);
            r.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // The reminder insert is not checked, so 1 means at least the event was created.
            resolver().insert(CalendarContract.Reminders.CONTENT_URI, r);
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int deleteCalendarEvent(String jid) {
        try {
            // jid is the event's numeric id as text; 1 when at least one row was removed.
            return resolver().delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events._ID + "=?", new String[]{jid}) > 0 ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Changes an event's reminder and all-day flag (when iCanUpdate is 1 and strCreator is its organizer). */
    public static int updateCalendarEvent(int iCanUpdate, String strCreator, String jid, int iRemind, int iAllDay) {
        if (iCanUpdate != 1) {
            return 0;
        }
        try {
            ContentValues v = new ContentValues();
            v.put(CalendarContract.Events.ALL_DAY, iAllDay);
            int n = resolver().update(CalendarContract.Events.CONTENT_URI, v,
                    CalendarContract.Events._ID + "=? AND " + CalendarContract.Events.ORGANIZER + "=?", new String[]{jid, strCreator});
            if (n <= 0) {
                return 0;
            }
            ContentValues r = new ContentValues();
            r.put(CalendarContract.Reminders.MINUTES, iRemind);
            // Every reminder of that event gets the new minutes.
            resolver().update(CalendarContract.Reminders.CONTENT_URI, r, CalendarContract.Reminders.EVENT_ID + "=?", new String[]{jid});
            return n > 0 ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The calendar's events as [{"id", "title", "start", "end", "organizer"}]. */
    public static String queryCalendarEvent() {
        JSONArray list = new JSONArray();
        String[] cols = {CalendarContract.Events._ID, CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART,
                CalendarContract.Events.DTEND, CalendarContract.Events.ORGANIZER};
        // Lists events from all calendars, not only the app's; times are epoch milliseconds.
        try (Cursor c = resolver().query(CalendarContract.Events.CONTENT_URI, cols, null, null, null)) {
            while (c != null && c.moveToNext()) {
                list.put(new JSONObject().put("id", c.getLong(0)).put("title", c.getString(1)).put("start", c.getLong(2))
                        .put("end", c.getLong(3)).put("organizer", c.getString(4)));
            }
        } catch (JSONException | RuntimeException ignored) {
        }
        return list.toString();
    }
}
