/*
 * Passes the permission library's grant result, the granted list and whether all were granted, to
 * MeFragment.permissionCallback for the fragment given at construction.
 */
package happy.ui.main;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

public final class HomePermissionCallback implements OnPermissionCallback {

    public final MeFragment controller;

    public HomePermissionCallback(MeFragment controller) {
        this.controller = controller;
    }

    @Override
    public final void onGranted(List permissions, boolean all) {
        MeFragment.permissionCallback(this.controller, permissions, all);
    }
}
