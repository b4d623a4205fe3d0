package happy.util;

import android.content.Context;

import com.zalveren.crystal.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Simple time formatter class. It wraps up some common time formatting
 * operations.
 */
public class TimeFormatter {

	private TimeFormatter() {
	}

	/**
	 * If it is on the same day, return 'HH:mm'.<br>
	 * If it is yesterday, returns 'Yesterday HH:mm'<br>
	 * Else returns 'yyyy-MM-dd HH:mm'.
	 */
	public static String formatRelativeTime(Context context, long time) {
		// Days are compared as yyyyMMdd strings in the default time zone. "Today" means the same
		// calendar date, not within 24 hours. Later dates that are not today get the full
		// date-time format.
		SimpleDateFormat day_df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		Calendar calendar = Calendar.getInstance();
		String day = day_df.format(new Date(time));
		int dateDifference = -1;
		if (day.equals(day_df.format(calendar.getTime()))) {
			dateDifference = 0;
		} else {
			// Calendar.add rolls over month and year, so the day before the first of a month is
			// found correctly.
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			if (day.equals(day_df.format(calendar.getTime())))
				dateDifference = 1;
		}
		String strTime;
		switch (dateDifference) {
		case 0:
			strTime = formatTime(time);
			break;
		case 1:
			strTime = context.getString(R.string.yesterday) + " "
					+ formatTime(time);
			break;
		default:
			strTime = formatDateTime(time);
			break;
		}
		return strTime;
	}

	/**
	 * If it is on the same day, return 'HH:mm'. If it is yesterday, returns
	 * 'Yesterday HH:mm' Else returns 'yyyy-MM-dd HH:mm'.
	 */
	public static String formatRelativeTime(Context context, Date date) {
		if (date == null)
			return "";

		long time = date.getTime();
		return formatRelativeTime(context, time);
	}

	/** Formats a time with style of 'HH:mm', e.g. '10:23'. */
	public static String formatTime(long time) {
		// A new formatter per call, since SimpleDateFormat is not thread-safe.
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
		return timeFormat.format(new Date(time));
	}

	/** Formats a date-time with style of 'yyyy-MM-dd HH:mm'. */
	public static String formatDateTime(long dateTime) {
		SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm", Locale.getDefault());
		return dateTimeFormat.format(new Date(dateTime));
	}
}
