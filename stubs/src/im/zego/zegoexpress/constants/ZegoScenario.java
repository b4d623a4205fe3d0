// Stand-in for ZEGO Express SDK 3.x (im.zego:express-video; not served by any registry here, and its native engine cannot run here): only the members this app calls, written from its callers.
package im.zego.zegoexpress.constants;

public enum ZegoScenario {
    DEFAULT(3),
    STANDARD_VIDEO_CALL(4),
    STANDARD_CHATROOM(6);

    private final int value;

    ZegoScenario(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static ZegoScenario getZegoScenario(int value) {
        for (ZegoScenario item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        throw new IllegalArgumentException("unknown value " + value);
    }
}
