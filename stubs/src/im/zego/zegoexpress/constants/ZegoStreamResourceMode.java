// Stand-in for ZEGO Express SDK 3.x (im.zego:express-video; not served by any registry here, and its native engine cannot run here): only the members this app calls, written from its callers.
package im.zego.zegoexpress.constants;

public enum ZegoStreamResourceMode {
    DEFAULT(0),
    ONLY_CDN(1),
    ONLY_L3(2),
    ONLY_RTC(3);

    private final int value;

    ZegoStreamResourceMode(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static ZegoStreamResourceMode getZegoStreamResourceMode(int value) {
        for (ZegoStreamResourceMode item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        throw new IllegalArgumentException("unknown value " + value);
    }
}
