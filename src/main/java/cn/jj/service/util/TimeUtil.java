package cn.jj.service.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Formats a match time (seconds) for the lobby, relative to the server's now (milliseconds):
 * only the clock on the same day, month and day within the year, the full date otherwise.
 */
public class TimeUtil {
	public static String formatTime(long timeSeconds, long nowMillis) {
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(timeSeconds * 1000);
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(nowMillis);
		String pattern;
		if (time.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
			pattern = "yyyy-MM-dd HH:mm";
		} else if (time.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
			pattern = "MM-dd HH:mm";
		} else {
			pattern = "HH:mm";
		}
		return new SimpleDateFormat(pattern).format(new Date(timeSeconds * 1000));
	}
}
