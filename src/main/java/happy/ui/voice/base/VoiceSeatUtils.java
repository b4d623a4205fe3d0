/*
 * Static seat-handling entry points that take a VoiceSeatCallback and a VoiceSeatInfo, kept in a
 * final class and called without an instance.
 */
package happy.ui.voice.base;

import happy.entity.VoiceSeatInfo;

public final class VoiceSeatUtils {

    public static void handleSeatUpdate(VoiceSeatCallback callback, VoiceSeatInfo seatInfo) {

    }

    public static void handleSeatEvent(VoiceSeatCallback callback, VoiceSeatInfo seatInfo) {

    }
}
