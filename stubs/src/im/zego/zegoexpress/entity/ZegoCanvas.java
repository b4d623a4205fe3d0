// Stand-in for ZEGO Express SDK 3.x (im.zego:express-video; not served by any registry here, and its native engine cannot run here): only the members this app calls, written from its callers.
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoViewMode;

/** A view to render a stream into. */
public class ZegoCanvas {
    public Object view;
    public ZegoViewMode viewMode = ZegoViewMode.ASPECT_FIT;
    public int backgroundColor;

    public ZegoCanvas(Object view) {
        this.view = view;
    }
}
