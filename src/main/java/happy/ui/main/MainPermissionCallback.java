/*
 * Passes the permission library's grant result, the granted list and whether all were granted, to
 * MainActivity.forwardPermissionResult for the activity given at construction.
 */
package happy.ui.main;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

public final class MainPermissionCallback implements OnPermissionCallback {

    public final MainActivity activity;

    public MainPermissionCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGranted(List permissions, boolean all) {
        MainActivity.forwardPermissionResult(this.activity, permissions, all);
    }
}
