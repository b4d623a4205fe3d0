// Stand-in for ZEGO Express SDK 3.x (im.zego:express-video; not served by any registry here, and its native engine cannot run here): only the members this app calls, written from its callers.
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoStreamResourceMode;

/** How a stream is played. */
public class ZegoPlayerConfig {
    public ZegoStreamResourceMode resourceMode = ZegoStreamResourceMode.DEFAULT;
}
