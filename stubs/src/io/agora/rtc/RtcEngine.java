// Stand-in for Agora RTC SDK 3.x (io.agora.rtc:full-sdk; served, but its native engine cannot load here): only the members this app calls, written from its callers.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * The engine. Its native media and network engine is not here: local settings are kept (each call
 * returns 0), but a channel cannot be reached, so joinChannel reports onError(ERR_NET_DOWN) and
 * addPublishStreamUrl reports onStreamPublished(url, ERR_NET_DOWN) on the main thread, as the SDK
 * does without a network.
 */
public final class RtcEngine {
    /** The SDK's error code for an unavailable network. */
    public static final int ERR_NET_DOWN = 14;

    private static RtcEngine instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler handler;
    private boolean inChannel;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null || appId.isEmpty()) {
            throw new Exception("context or appId is empty");
        }
        if (instance == null) {
            instance = new RtcEngine(handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int enableDualStreamMode(boolean enabled) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int disableVideo() {
        return 0;
    }

    public int enableAudio() {
        return 0;
    }

    public int disableAudio() {
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        return 0;
    }

    public int setLocalVideoRenderer(IVideoSink render) {
        return 0;
    }

    public int setVideoSource(IVideoSource source) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    public int setRemoteRenderMode(int uid, int renderMode, int mirrorMode) {
        return 0;
    }

    public int setLiveTranscoding(LiveTranscoding transcoding) {
        return 0;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        inChannel = true;
        post(() -> handler.onError(ERR_NET_DOWN));
        return 0;
    }

    public int leaveChannel() {
        if (inChannel) {
            inChannel = false;
            post(() -> handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        }
        return 0;
    }

    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        post(() -> handler.onStreamPublished(url, ERR_NET_DOWN));
        return 0;
    }

    public int removePublishStreamUrl(String url) {
        return 0;
    }

    private void post(Runnable event) {
        if (handler != null) {
            main.post(event);
        }
    }
}
