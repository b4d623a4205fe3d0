/*
 * Relaunches the app whose package name arrives in the "PackageName" extra: two seconds after a
 * start command it starts that package's launch activity as a new task, clearing any old one, and
 * then stops itself. A null intent stops the service at once without scheduling anything.
 */
package happy.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;

import happy.util.Logger;

public class RestartService extends Service {
    private Handler handler = new Handler();
    private String targetPackage;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        targetPackage = intent.getStringExtra("PackageName");
        // targetPackage is read when the delayed task runs, so a later start command within the
        // two seconds replaces the package used.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.error("onStartCommand");
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(targetPackage);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(launchIntent);
                RestartService.this.stopSelf();
            }
        }, 2000);
        return super.onStartCommand(intent, flags, startId);
    }

}
