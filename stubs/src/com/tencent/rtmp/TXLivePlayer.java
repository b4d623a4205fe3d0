// Stand-in for Tencent LiteAVSDK (com.tencent.liteav:LiteAVSDK_*; served by no registry here): only the members this app calls, written from its callers. The LiteAV engine is not here, so a player never plays: a started stream reports that it could not connect.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

/** A live-stream player. */
public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;

    private final Handler main = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private TXCloudVideoView playerView;
    private TXLivePlayConfig config = new TXLivePlayConfig();
    private int renderMode = TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION;
    private boolean muted;
    private String url;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setMute(boolean mute) {
        muted = mute;
    }

    /** Returns 0 when the stream was started, -1 for an empty URL; the start then fails to connect, after the SDK's reconnect attempts. */
    public int startPlay(String playUrl, int playType) {
        if (TextUtils.isEmpty(playUrl)) {
            return -1;
        }
        url = playUrl;
        main.post(() -> event(TXLiveConstants.PLAY_EVT_PLAY_LOADING));
        // as the SDK does, after its reconnect attempts (3, 3 s apart)
        main.postDelayed(() -> event(TXLiveConstants.PLAY_ERR_NET_DISCONNECT), 9_000);
        return 0;
    }

    private void event(int code) {
        ITXLivePlayListener playListener = listener;
        if (playListener != null && url != null) {
            playListener.onPlayEvent(code, new Bundle());
        }
    }

    public int stopPlay(boolean clearLastFrame) {
        url = null;
        main.removeCallbacksAndMessages(null);
        return 0;
    }

    public boolean isPlaying() {
        return false;
    }

    public void pause() {
    }

    public void resume() {
    }
}
