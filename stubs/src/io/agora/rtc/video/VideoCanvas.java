// Stand-in for Agora RTC SDK 3.x (io.agora.rtc:full-sdk; served, but its native engine cannot load here): only the members this app calls, written from its callers.
package io.agora.rtc.video;

import android.view.View;

/** A view to render a user's video into. */
public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;
    public static final int RENDER_MODE_FIT = 2;

    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view) {
        this(view, RENDER_MODE_HIDDEN, 0);
    }

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
