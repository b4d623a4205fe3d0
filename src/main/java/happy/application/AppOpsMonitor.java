/*
 * Logs each private-data access that the platform reports for this app, on API 30 and later.
 * registerOpNotedCallback builds an AppOpsManager.OnOpNotedCallback whose three hooks all pass
 * their data to logNoted. It then installs the callback on the context's main executor.
 * Synchronous notes record the current call stack through a new Throwable. Asynchronous notes log
 * the message the platform attaches instead.
 */
package happy.application;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.AsyncNotedAppOp;
import android.app.SyncNotedAppOp;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import happy.util.Logger;

import java.util.Arrays;

/**
 * 这个API 在 API < 30 时不可用
 */
public class AppOpsMonitor {
    @TargetApi(Build.VERSION_CODES.R)
    public static void registerOpNotedCallback(Context context){
        Logger.error("AppOpsUtil", "checkPrivateAuthorityUsed");
        AppOpsManager.OnOpNotedCallback callback = new AppOpsManager.OnOpNotedCallback() {
            private void logNoted(String op, String attributionTag, String message) {
                Logger.info("AppOpsUtil", "Private data accessed. \n" +
                        "Operation: " + op + "\n" +
                        " Attribution Tag:" + attributionTag + "\n" +
                        "Stack Trace:\n" + message);
            }

            @Override
            public void onNoted(@NonNull SyncNotedAppOp syncNotedAppOp) {
                // A Throwable created here captures the current call stack, so the log shows which
                // code path triggered the operation.
                logNoted(syncNotedAppOp.getOp(), syncNotedAppOp.getAttributionTag(),
                        Arrays.toString((new Throwable()).getStackTrace()));
            }

            @Override
            public void onSelfNoted(@NonNull SyncNotedAppOp syncNotedAppOp) {
                logNoted(syncNotedAppOp.getOp(), syncNotedAppOp.getAttributionTag(),
                        Arrays.toString((new Throwable()).getStackTrace()));
            }

            @Override
            public void onAsyncNoted(@NonNull AsyncNotedAppOp asyncNotedAppOp) {
                // An asynchronous note arrives later, so a local stack would not show the caller;
                // the platform-supplied message is logged in its place.
                logNoted(asyncNotedAppOp.getOp(), asyncNotedAppOp.getAttributionTag(),
                        asyncNotedAppOp.getMessage());
            }
        };

        AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
        // getSystemService can return null, and in that case no callback is installed.
        if (appOpsManager != null) {
            // With the main executor, every logNoted call runs on the main thread.
            appOpsManager.setOnOpNotedCallback(context.getMainExecutor(), callback);
        }
    }
}
