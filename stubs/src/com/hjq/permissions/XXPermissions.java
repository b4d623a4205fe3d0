// Stand-in for XXPermissions 18.x (com.github.getActivity:XXPermissions; not served by any registry here): only the members this app calls, written from its callers.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/** Builds a permission request: XXPermissions.with(context).permission(...).interceptor(...).request(callback). */
public final class XXPermissions {

    @Nullable
    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    @Nullable
    private OnPermissionInterceptor interceptor;

    private XXPermissions(@Nullable Context context) {
        this.context = context;
    }

    public static XXPermissions with(@NonNull Context context) {
        return new XXPermissions(context);
    }

    public static XXPermissions with(@NonNull Fragment fragment) {
        return new XXPermissions(fragment.getActivity());
    }

    public XXPermissions permission(@Nullable String permission) {
        if (permission != null && !permissions.contains(permission)) {
            permissions.add(permission);
        }
        return this;
    }

    public XXPermissions permission(@Nullable String... permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                permission(permission);
            }
        }
        return this;
    }

    public XXPermissions permission(@Nullable String[]... permissions) {
        if (permissions != null) {
            for (String[] group : permissions) {
                permission(group);
            }
        }
        return this;
    }

    public XXPermissions permission(@Nullable List<String> permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                permission(permission);
            }
        }
        return this;
    }

    public XXPermissions interceptor(@Nullable OnPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public void request(@Nullable OnPermissionCallback callback) {
        if (context == null || permissions.isEmpty()) {
            return;
        }
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        OnPermissionInterceptor chosen = interceptor;
        if (chosen == null) {
            chosen = new OnPermissionInterceptor() {
            };
        }
        chosen.launchPermissionRequest(activity, new ArrayList<>(permissions), callback);
    }

    /** Opens the app's settings page, where the user can grant the permissions by hand. */
    public static void startPermissionActivity(@NonNull Activity activity, @Nullable List<String> permissions) {
        // The permissions argument is ignored in this stub, so this always opens the app's details
        // page; the library instead picks a settings page that suits the permissions it is given.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    @Nullable
    private static Activity findActivity(Context context) {
        Context current = context;
        while (current != null) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            if (!(current instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                return null;
            }
            current = base;
        }
        return null;
    }
}
