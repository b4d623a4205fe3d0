/*
 * Keeps event-sending bookkeeping in the "adjust_event_pref" store through BasePrefs. It combines
 * a process-wide two-second throttle, per-key boolean sent flags and per-key timestamps, and
 * trySendTodayEvent both checks and records a key's last send.
 */
package happy.util.prefs;

import android.text.TextUtils;

import happy.util.Logger;

public class AdjustPrefs extends BasePrefs {
    /**
     * Wall-clock millis of the last call canSendEvent allowed; it starts at 0 and lives only in
     * memory.
     */
    protected static long lastSendTime;

    public static boolean canSendEvent() {
        if (System.currentTimeMillis() - lastSendTime > 2000) {
            lastSendTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public static long getEventTime(String eventKey) {
        return getLong2("adjust_event_pref", eventKey, 0);
    }

    public static boolean getEventFlag(String key) {
        if (TextUtils.isEmpty(key))
            return false;
        return BasePrefs.getBoolean2("adjust_event_pref", key, false);
    }

    /**
     * 一天之内只发送一次事件
     */
    public static boolean trySendTodayEvent(String key) {
        long time = getLong2("adjust_event_pref", key, 0);
        long curTime = System.currentTimeMillis() / 1000;
        Logger.info("AdjustPref", "isTodaySendEvent key:" + key);
        Logger.info("AdjustPref", "isTodaySendEvent time:" + time);
        Logger.info("AdjustPref", "isTodaySendEvent curTime:" + curTime);
        // This is a rolling 24-hour window in seconds, not a calendar day: stored 1000 and now
        // 87400 gives 86400, so false; one second later it stores the new time and returns true.
        if (time > 0 && curTime - time <= 24 * 60 * 60) {
            return false;
        } else {
            putLong2("adjust_event_pref", key, curTime);
        }
        return true;
    }

    public static void markEventSent(String key) {
        if (TextUtils.isEmpty(key))
            return;
        BasePrefs.putBoolean2("adjust_event_pref", key, true);
    }

    public static void saveEventTime(String key,long time) {
        if (TextUtils.isEmpty(key))
            return;
        BasePrefs.putLong2("adjust_event_pref", key, time);
    }
}
