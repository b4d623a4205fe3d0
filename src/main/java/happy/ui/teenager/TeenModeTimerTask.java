/*
 * A periodic task that counts teen-mode usage time and opens SetPasswordActivity when a limit is
 * reached. Each run cancels the task once teen mode is off. It reloads the stored usage when the
 * static timeReset flag is up, opens type 5 once per task instance inside 22:00–06:00, and opens
 * type 3 once usage reaches the limit. It then adds 5 minutes and saves the total, except on the
 * first run, which only checks.
 */
package happy.ui.teenager;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import happy.application.ActivityStack;
import happy.application.AppStatus;
import happy.util.DateUtil;
import happy.util.Logger;
import happy.util.prefs.UserPrefs;

import java.util.TimerTask;

public class TeenModeTimerTask extends TimerTask {
    /**
     * 40 minutes is 2,400,000 ms.
     */
    private long usageLimitMs = 40 * 60 * 1000;
    private Activity activity;
    private boolean firstRun = true;
    private long usageMs;
    private boolean nightAlertShown;
    private boolean launching;
    public static boolean timeReset;

    public TeenModeTimerTask(Activity activity) {
        this.activity = activity;
        usageMs = UserPrefs.getUseTime();
        Log.i("TeenagerTimerTask", "TeenagerTimerTask: " + usageMs);
    }

    private void launchPasswordPage(int type) {
        if (!AppStatus.teenModeEnabled) return;
        // launching is cleared at the start of every run, so one run opens at most one page even
        // if both limits hit. The stack lookup keeps a second page from stacking on an open one.
        if (launching) return;
        launching = true;
        if (ActivityStack.findActivity(SetPasswordActivity.class.getName()) == null) {
            Intent intent = new Intent(activity, SetPasswordActivity.class);
            intent.putExtra("type", type);
            activity.startActivity(intent);
        }
    }

    @Override
    public void run() {
        Logger.info("TeenagerTimerTask", "运行之前" + usageMs);
        launching = false;
        if (!AppStatus.teenModeEnabled) {
            cancel();
            return;
        }
        if (timeReset) {
            usageMs = UserPrefs.getUseTime();
            timeReset = false;
            Log.i("TeenagerTimerTask", "run: " + usageMs);
        }
        if (DateUtil.getInstance().isInRange("22:00", "06:00", "HH:mm") && !nightAlertShown) {
            nightAlertShown = true;
            Log.i("TeenagerTimerTask", "run: 在限制的时间内");
            launchPasswordPage(5);
        }
        if (usageMs >= usageLimitMs) {
            Log.i("TeenagerTimerTask", "run: 超过40分钟");
            launchPasswordPage(3);
        }
        if (!firstRun) {
            // Example: a stored 35 minutes is below the limit, becomes 40 after this run, and the
            // following run opens type 3.
            usageMs += 5 * 60 * 1000;
            UserPrefs.setUseTime(usageMs);
            Log.i("TeenagerTimerTask", "运行之后" + usageMs);
        }
        firstRun = false;
    }
}
