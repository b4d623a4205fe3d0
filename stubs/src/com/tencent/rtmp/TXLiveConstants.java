// Stand-in for Tencent LiteAVSDK (com.tencent.liteav:LiteAVSDK_*; served by no registry here): only the members this app calls, written from its callers. The LiteAV engine is not here, so a player never plays: a started stream reports that it could not connect.
package com.tencent.rtmp;

/** The event codes and modes of the player. */
public final class TXLiveConstants {
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_LOADING = 2007;
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;
    public static final int RENDER_MODE_FULL_FILL_SCREEN = 0;
    public static final int RENDER_MODE_ADJUST_RESOLUTION = 1;

    private TXLiveConstants() {
    }
}
