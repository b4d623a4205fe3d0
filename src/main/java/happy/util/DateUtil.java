/*
 * Formats and parses dates and durations; every method that formats or parses builds its own
 * SimpleDateFormat. The static helpers turn durations, Dates and strings into one another. The two
 * instance methods read the clock and are reached through the lazily created object from
 * getInstance. Failures never throw: they yield an empty string, null, the current time or false.
 */
package happy.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日期格式化 Util 类
 */
public class DateUtil {

    private static DateUtil instance;

    private DateUtil() {
    }

    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Pads a value below 10 with one leading zero, so 7 becomes "07" and 42 stays "42".
     */
    private static String correctTime(int i) {
        if (i < 10) {
            return 0 + "" + i;
        } else {
            return i + "";
        }
    }

    /**
     * 将毫秒转化为分：秒格式
     */
    public static String formatDuration(long time) {
        // Whole hours are taken out of the minute and second counts but are not printed: 3,725,000
        // ms gives hour 1, min 2, second 5 and returns "02:05".
        int hour = (int) (time / (1000 * 60 * 60));
        int min = (int) ((time / (1000 * 60)) - hour * 60);
        int second = (int) ((time / 1000) - hour * 60 * 60 - min * 60);
        return correctTime(min) + ":" + correctTime(second);
    }

    /**
     * 将 Date -> 指定格式
     *
     * @param date
     * @param format
     */
    public static String formatDate(Date date, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            sdf.setTimeZone(TimeZone.getDefault());
            return sdf.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 将指定格式的时间 格式化为 Calendar 实例的时间
     *
     * @param str
     * @param format
     */
    public static Calendar parseCalendar(String str, String format) {
        // Starts at the current time, and that is what the caller gets back when str does not
        // parse, because the ParseException is swallowed.
        Calendar calendaer = Calendar.getInstance();
        DateFormat sdf = new SimpleDateFormat(format);
        try {
            Date date = sdf.parse(str);
            calendaer.setTime(date);
        } catch (ParseException e) {
        }
        return calendaer;
    }

    /**
     * 格式化时间 pattern例如 yyyy-MM-dd HH:mm:ss
     *
     * @param pattern
     */
    public String formatNow(String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 判断现在是否在指定的时间范围内 例如9:00~21:00 从今天上午9点到晚上九点，开始时间9:00即是今天上午9点
     * 结束时间21:00即是今天晚上9点
     *
     * @param startTime 例如：09:00
     * @param endTime   例如：21:00
     * @param pattern   例如：HH:mm
     */
    public boolean isInRange(String startTime, String endTime, String pattern) {
        boolean resultB = false;
        DateFormat sdf = new SimpleDateFormat(pattern);
        try {
            Date startD = sdf.parse(startTime);
            Date endD = sdf.parse(endTime);
            // Round-trips the clock through the same pattern, so the current time keeps only the
            // fields the bounds have; with HH:mm all three values share the same date fields and
            // compare by hour and minute alone.
            Date newD = sdf.parse(formatNow(pattern));

            // A start after the end means the window crosses midnight: with 22:00 to 06:00, 03:00
            // is inside and 12:00 is outside. Both bounds count as inside in either branch, since
            // only a time strictly before the start or after the end is rejected.
            if (startD.after(endD)) {
                if (newD.before(startD) && newD.after(endD)) {
                    resultB = false;
                } else {
                    resultB = true;
                }
            } else {
                if (newD.before(startD) || newD.after(endD)) {
                    resultB = false;
                } else {
                    resultB = true;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            resultB = false;
        }
        return resultB;
    }

    public static DateUtil getInstance() {
        if (instance == null) {
            synchronized (DateUtil.class) {
                if (instance == null) {
                    instance = new DateUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 字符串转时间
     *
     * @param parseStr
     * @param format
     */
    public static Date parseDate(String parseStr, String format) {
        DateFormat sdf = new SimpleDateFormat(format);
        try {
            return sdf.parse(parseStr);
        } catch (ParseException e) {
            e.printStackTrace();
            // Callers must check for null before using the result.
            return null;
        }
    }

}
