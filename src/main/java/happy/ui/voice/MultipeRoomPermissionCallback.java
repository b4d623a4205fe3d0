package happy.ui.voice;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

public final class MultipeRoomPermissionCallback implements OnPermissionCallback {

    public final MultipeRoomControllerFragment roomFragment;

    public final String fromUserId;

    public MultipeRoomPermissionCallback(MultipeRoomControllerFragment fragment, String fromUserId) {
        this.roomFragment = fragment;
        this.fromUserId = fromUserId;
    }

    @Override
    public final void onGranted(List<String> permissions, boolean allGranted) {
        // Forwards the user id fixed at construction, along with the granted list and the
        // all-granted flag.
        MultipeRoomControllerFragment.handlePermissionResult(this.roomFragment, this.fromUserId, permissions, allGranted);
    }
}
