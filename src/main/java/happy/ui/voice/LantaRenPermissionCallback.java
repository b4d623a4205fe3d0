/*
 * Relays a granted-permission result from the permission library to the voice start fragment given
 * at construction, through that fragment's static forwarding method.
 */
package happy.ui.voice;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

public final class LantaRenPermissionCallback implements OnPermissionCallback {

    /**
     * Set once in the constructor; every onGranted call forwards to this same fragment.
     */
    public final VoiceStartFragment voiceFragment;

    public LantaRenPermissionCallback(VoiceStartFragment fragment) {
        this.voiceFragment = fragment;
    }

    @Override
    public final void onGranted(List<String> permissions, boolean allGranted) {
        VoiceStartFragment.forwardPermissionResult(this.voiceFragment, permissions, allGranted);
    }
}
