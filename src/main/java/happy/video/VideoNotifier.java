/*
 * Static hooks that VideoEventListener's default methods call with the listener as receiver; both
 * bodies are empty, so those default callbacks do nothing.
 */
package happy.video;

import io.agora.rtc.IRtcEngineEventHandler;

public final class VideoNotifier {

    public static void notifyAudioVolume(final VideoEventListener receiver,
            final IRtcEngineEventHandler.AudioVolumeInfo[] speakers,
            final int totalVolume) {
    }

    public static void notifyMuteAudio(final VideoEventListener receiver,
            final int uid,
            final boolean muted) {
    }
}
