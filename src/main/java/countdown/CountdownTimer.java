package countdown;

import android.os.CountDownTimer;

/**
 * A countdown that tells its callback when the time is up.
 */
public class CountdownTimer extends CountDownTimer {
    private final CountdownCallback callback;

    public CountdownTimer(long millisInFuture, long countDownInterval, CountdownCallback callback) {
        super(millisInFuture, countDownInterval);
        this.callback = callback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (callback != null) {
            callback.stopCountdown(true);
        }
    }
}
