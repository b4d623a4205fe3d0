// Stand-in for Tencent LiteAVSDK (com.tencent.liteav:LiteAVSDK_*; served by no registry here): only the members this app calls, written from its callers. The LiteAV engine is not here, so a player never plays: a started stream reports that it could not connect.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The view a player renders into. */
public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onDestroy() {
        removeAllViews();
    }
}
