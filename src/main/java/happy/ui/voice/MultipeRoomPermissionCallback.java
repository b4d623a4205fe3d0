package happy.ui.voice;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

public final class MultipeRoomPermissionCallback implements OnPermissionCallback {

    public final MultipeRoomControllerFragment roomFragment;

    public final String roomId;

    public MultipeRoomPermissionCallback(MultipeRoomControllerFragment fragment, String roomId) {
        this.roomFragment = fragment;
        this.roomId = roomId;
    }

    @Override
    public final void onGranted(List<String> permissions, boolean allGranted) {
        // Forwards the room id fixed at construction, along with the granted list and the
        // all-granted flag.
        MultipeRoomControllerFragment.handlePermissionResult(this.roomFragment, this.roomId, permissions, allGranted);
    }
}
