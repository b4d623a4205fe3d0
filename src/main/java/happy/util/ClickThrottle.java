/*
 * Treats a call as throttled if it comes within intervals milliseconds of the last unthrottled
 * call, tracked in one static timestamp shared by every caller.
 */
package happy.util;

public class ClickThrottle {

    static long lastCallTime;

    public static boolean isThrottled(int intervals) {

        long millis = System.currentTimeMillis();
        if (millis - lastCallTime < intervals) {
            return true;
        }
        lastCallTime = System.currentTimeMillis();
        return false;
    }
}
