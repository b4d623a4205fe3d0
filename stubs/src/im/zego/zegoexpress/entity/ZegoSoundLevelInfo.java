// Stand-in for ZEGO Express SDK 3.x (im.zego:express-video; not served by any registry here, and its native engine cannot run here): only the members this app calls, written from its callers.
package im.zego.zegoexpress.entity;

/** The sound level (0..100) of a stream. */
public class ZegoSoundLevelInfo {
    public float soundLevel;
    public int vad;
}
