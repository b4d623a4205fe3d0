// Stand-in for XXPermissions 18.x (com.github.getActivity:XXPermissions; not served by any registry here): only the members this app calls, written from its callers.
package com.hjq.permissions;

/** Names of the dangerous permissions. */
public final class Permission {
    public static final String CAMERA = "android.permission.CAMERA";
    public static final String RECORD_AUDIO = "android.permission.RECORD_AUDIO";

    private Permission() {
    }
}
