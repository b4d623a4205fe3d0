package happy.video;

import io.agora.rtc.IRtcEngineEventHandler;

public interface VideoEventListener {
    void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume);

    void onError(int error);

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats);

    void onStreamPublished(String url, int error);

    void onStreamUnpublished(String url);

    void onUserJoined(int uid, int elapsed);

    void onUserMuteAudio(int uid, boolean muted);

    void onUserOffline(int uid, int reason);
}
