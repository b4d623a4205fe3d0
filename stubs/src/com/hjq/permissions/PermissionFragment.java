// Stand-in for XXPermissions 18.x (com.github.getActivity:XXPermissions; not served by any registry here): only the members this app calls, written from its callers.
package com.hjq.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one permission request and hands its outcome to the interceptor. No system dialog is shown
 * here: the answer is the package's granted state (ContextCompat.checkSelfPermission), and a
 * permission that is not granted counts as denied; "do not ask again" holds when the system would
 * offer no rationale for it.
 */
public final class PermissionFragment {

    private PermissionFragment() {
    }

    public static void launch(@NonNull Activity activity, @NonNull List<String> permissions,
                              @NonNull OnPermissionInterceptor interceptor, @Nullable OnPermissionCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                }
            }
            if (denied.isEmpty()) {
                interceptor.grantedPermissionRequest(activity, permissions, granted, true, callback);
            } else {
                boolean doNotAskAgain = true;
                for (String permission : denied) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        doNotAskAgain = false;
                        break;
                    }
                }
                interceptor.deniedPermissionRequest(activity, permissions, denied, doNotAskAgain, callback);
                if (!granted.isEmpty()) {
                    interceptor.grantedPermissionRequest(activity, permissions, granted, false, callback);
                }
            }
            interceptor.finishPermissionRequest(activity, permissions, false, callback);
        });
    }
}
