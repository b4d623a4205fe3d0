// Stand-in for ZEGO Express SDK 3.x (im.zego:express-video; not served by any registry here, and its native engine cannot run here): only the members this app calls, written from its callers.
package im.zego.zegoexpress.entity;

import java.util.HashMap;

/** Settings applied before the engine is created. */
public class ZegoEngineConfig {
    public ZegoLogConfig logConfig = new ZegoLogConfig();
    public HashMap<String, String> advancedConfig = new HashMap<>();
}
