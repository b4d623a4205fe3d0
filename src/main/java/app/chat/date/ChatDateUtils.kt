package app.chat.date

import android.content.Context
import android.text.format.DateUtils
import kotlin.math.abs

/**
 * Times shown in the chat screens.
 */
object ChatDateUtils {

    /**
     * The time of a message relative to now ("5 minutes ago", "yesterday, 10:20", a date beyond a
     * week), from its time in milliseconds; null for a time not set (0 or less).
     */
    @JvmStatic
    fun formatRelative(timeMillis: Long, context: Context): String? {
        if (timeMillis <= 0) return null
        return DateUtils.getRelativeDateTimeString(
            context, timeMillis, DateUtils.MINUTE_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 0
        ).toString()
    }

    /**
     * Whether two message times (milliseconds) lie more than limitSeconds apart.
     */
    @JvmStatic
    fun isTimeGapExceeded(context: Context, timeMillis: Long, otherMillis: Long, limitSeconds: Int): Boolean =
        abs(timeMillis - otherMillis) > limitSeconds * 1000L
}
