// Stand-in for Tencent LiteAVSDK (com.tencent.liteav:LiteAVSDK_*; served by no registry here): only the members this app calls, written from its callers. The LiteAV engine is not here, so a player never plays: a started stream reports that it could not connect.
package com.tencent.rtmp;

/** The player's cache and echo-cancellation settings. */
public class TXLivePlayConfig {
    boolean autoAdjustCacheTime = true;
    float minAutoAdjustCacheTime = 1f;
    float maxAutoAdjustCacheTime = 5f;
    boolean enableAEC;

    public void setAutoAdjustCacheTime(boolean enable) {
        autoAdjustCacheTime = enable;
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
        minAutoAdjustCacheTime = seconds;
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
        maxAutoAdjustCacheTime = seconds;
    }

    public void enableAEC(boolean enable) {
        enableAEC = enable;
    }
}
