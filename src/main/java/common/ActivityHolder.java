package common;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the Activity the stream controller works in. It is kept weakly, so the holder does not
 * keep a finished Activity alive.
 */
public final class ActivityHolder {

    private static WeakReference<Activity> activityRef = new WeakReference<>(null);

    private ActivityHolder() {
    }

    public static void init(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }
}
