/*
 * Gives screen sizes, dp-to-px conversion and dialog-window setup: screen width and height come
 * from ScreenUtil, dp conversion from the context's display metrics, and initWindow and
 * setupWindow both run fitWindow.
 */
package happy.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

/**
 * Screen sizes and dialog-window setup.
 */
public final class ScreenUtil2 {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtil.getScreenHeight(context);
    }

    /**
     * Height of the status bar from the system dimension, 0 when there is none.
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when no such dimension exists, which the next line turns into a
        // height of 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 10 dp
        // at density 2.75 gives 27.5 + 0.5, which becomes 28 px.
        return (int) (dp * getDisplayMetrics(context).density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * Lets a dialog window use the full screen width with a transparent background.
     */
    public static void fitWindow(Window window) {
        if (window == null) return;
        // With the decor padding zeroed, the MATCH_PARENT width set below reaches the screen
        // edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The changed attributes only take effect once they are passed back through setAttributes.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    public static void initWindow(Window window) {
        fitWindow(window);
    }

    public static void setupWindow(Window window) {
        fitWindow(window);
    }
}
