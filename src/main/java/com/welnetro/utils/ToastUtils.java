/*
 * Shows centered toasts built from a custom layout, from any thread. init must receive the
 * Application first; each public method checks this and otherwise throws NullPointerException.
 * Each request is moved to the main thread, where any toast still on screen is cancelled and a new
 * one is inflated, so only the latest message is shown.
 */
package com.welnetro.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welnetro.baselibs.R;

public class ToastUtils {
    private static Application appContext;
    /**
     * Holds the last toast shown, so the next request can cancel it.
     */
    private static Toast toast;

    private static void checkInitialized() {
        if (appContext == null) {
            throw new NullPointerException("请在application中调用 Tip.init(this)");
        }
    }

    /**
     * The text is set in the inflated layout's toast_txt view, and that layout replaces the
     * toast's default view.
     */
    private static void createToast(CharSequence text, int duration) {
        View view = LayoutInflater.from(appContext).inflate(R.layout.toast_common_layout, null);
        TextView txt = view.findViewById(R.id.toast_txt);
        txt.setText(text);
        toast = Toast.makeText(appContext, text, duration);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void init(Application app) {
        appContext = app;
    }

    /**
     * An IllegalArgumentException during creation or show is swallowed, so a failed toast never
     * reaches the caller.
     */
    private static void showToastNow(boolean longDuration, CharSequence text) {
        int duration = longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        try {
            if (toast == null) {
                createToast(text, duration);
            } else {
                toast.cancel();
                createToast(text, duration);
            }
            toast.show();
        } catch (IllegalArgumentException ignored) {
            // the toast could not be shown; ignore
        }
    }

    private static void runOnMainThread(Runnable r) {
        // Runs at once when already on the main thread, so messages from the UI thread are shown
        // in call order without a post.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    /**
     * 对外方法
     **/

    public static void showResource(int resId) {
        showResourceWithDuration(resId, false);
    }

    public static void showResourceWithDuration(int resId, boolean longDuration) {
        checkInitialized();
        // The resource is resolved through the application context before it is handed to the text
        // path.
        showTextWithDuration(appContext.getString(resId), longDuration);
    }

    public static void showText(CharSequence text) {
        showTextWithDuration(text, false);
    }

    public static void showTextWithDuration(final CharSequence text, final boolean longDuration) {
        checkInitialized();
        runOnMainThread(() -> showToastNow(longDuration, text));
    }

}
