/*
 * Forwards messages to android.util.Log at debug, error, info, verbose or warn level, but only
 * while the static enabled flag is set; the one-argument forms use the tag "crystal".
 */
package happy.util;

import android.util.Log;

public class Logger {

    /**
     * Read by every method and false until some caller sets it, so nothing is logged by default.
     */
    public static boolean enabled;

    public static void debug(String message) {
        debug("crystal", message);
    }

    public static void debug(String tag, String message) {
        if (enabled)
            Log.d(tag, message);
    }

    public static void error(String message) {
        error("crystal", message);
    }

    public static void error(String tag, String message) {
        if (enabled)
            Log.e(tag, message);
    }

    public static void info(String message) {
        info("crystal", message);
    }

    public static void info(String tag, String message) {
        if (enabled)
            Log.i(tag, message);
    }

    /**
     * A null exception is reported through error(String), which still checks enabled. Stack traces are printed
     * only when enabled.
     */
    public static void logException(Exception e) {
        if (null == e)
            error("null exception");
        else if (enabled)
            e.printStackTrace();
    }

    public static void verbose(String message) {
        verbose("crystal", message);
    }

    public static void verbose(String tag, String message) {
        if (enabled)
            Log.v(tag, message);
    }

    /**
     * Warn has no one-argument form, so callers always pass a tag.
     */
    public static void warn(String tag, String message) {
        if (enabled)
            Log.w(tag, message);
    }
}
