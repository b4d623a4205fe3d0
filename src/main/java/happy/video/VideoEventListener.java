/*
 * Callbacks that RtcEventDispatcher forwards engine events to; implementors must handle every
 * event except audio volume and audio mute, whose defaults hand the call to VideoNotifier.
 */
package happy.video;

import io.agora.rtc.IRtcEngineEventHandler;

public interface VideoEventListener {
    default void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        // VideoNotifier's methods have empty bodies, so a listener that does not override this
        // gets no effect.
        VideoNotifier.notifyAudioVolume(this, speakers, totalVolume);
    }

    void onError(int error);

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats);

    void onStreamPublished(String url, int error);

    void onStreamUnpublished(String url);

    void onUserJoined(int uid, int elapsed);

    default void onUserMuteAudio(int uid, boolean muted) {
        VideoNotifier.notifyMuteAudio(this, uid, muted);
    }

    void onUserOffline(int uid, int reason);
}
