/*
 * Turns epoch milliseconds into date strings through SimpleDateFormat, and millisecond durations
 * into zero-padded clock text. Each formatDate method builds a fresh formatter per call, while the
 * duration methods split the value into hours, minutes and seconds with TimeUnit.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Util class for date and time
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class TimeUtil {
    private static final SimpleDateFormat dotDateFormat = new SimpleDateFormat("dd.MM.yyyy HH.mm.ss", Locale.getDefault());
    private static final SimpleDateFormat dashDateFormat = new SimpleDateFormat("MM-dd-yyyy hh.mm.ssaa", Locale.getDefault());
    private static final SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    private TimeUtil() {
    }

    // A new formatter is built on every call with the default locale, so any pattern the caller
    // passes takes effect.
    public static String formatDate(long milliseconds, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return dateFormat.format(new Date(milliseconds));
    }

    public static String formatDateWithLocale(long milliseconds, String format, Locale locale) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, locale);
        return dateFormat.format(new Date(milliseconds));
    }

    public static String formatHms(long milliseconds) {
        long hours = TimeUnit.MILLISECONDS.toHours(milliseconds);
        // Minutes and seconds are remainders after whole hours and minutes are removed; 3,725,000
        // ms gives 1 hour, 2 minutes, 5 seconds, printed 01:02:05.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds) - TimeUnit.HOURS.toMinutes(hours);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.HOURS.toSeconds(hours) - TimeUnit.MINUTES.toSeconds(minutes);

        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    public static String formatDuration(long duration) {
        long hr = TimeUnit.MILLISECONDS.toHours(duration);
        long min = TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(hr);
        long sec = TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.HOURS.toSeconds(hr) - TimeUnit.MINUTES.toSeconds(min);

        // Hours appear only once a whole hour has passed: 65,000 ms gives 01:05, while 3,600,000
        // ms gives 01:00:00.
        if (hr > 0) {
            return String.format("%02d:%02d:%02d", hr, min, sec);
        }
        return String.format("%02d:%02d", min, sec);
    }
}
