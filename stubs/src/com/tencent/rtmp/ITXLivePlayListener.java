// Stand-in for Tencent LiteAVSDK (com.tencent.liteav:LiteAVSDK_*; served by no registry here): only the members this app calls, written from its callers. The LiteAV engine is not here, so a player never plays: a started stream reports that it could not connect.
package com.tencent.rtmp;

import android.os.Bundle;

/** Told the events and the network status of a player. */
public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
