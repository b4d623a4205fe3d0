// Stand-in for ZEGO Express SDK 3.x (im.zego:express-video; not served by any registry here, and its native engine cannot run here): only the members this app calls, written from its callers.
package im.zego.zegoexpress.entity;

/** A stream published in a room. */
public class ZegoStream {
    public ZegoUser user;
    public String streamID;
    public String extraInfo;
}
