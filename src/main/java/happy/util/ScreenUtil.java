/*
 * Returns the screen height or width in pixels, as reported by the display metrics of the given
 * context's resources.
 */
package happy.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen utilities.
 */
public final class ScreenUtil {

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
