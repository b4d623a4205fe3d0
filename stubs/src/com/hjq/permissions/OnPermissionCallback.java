// Stand-in for XXPermissions 18.x (com.github.getActivity:XXPermissions; not served by any registry here): only the members this app calls, written from its callers.
package com.hjq.permissions;

import androidx.annotation.NonNull;

import java.util.List;

/** Told which of the requested permissions were granted, and which were denied. */
public interface OnPermissionCallback {

    /** @param allGranted whether every requested permission was granted */
    void onGranted(@NonNull List<String> permissions, boolean allGranted);

    /** @param doNotAskAgain whether the system will not ask for these again */
    default void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
    }
}
