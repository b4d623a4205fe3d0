package video;

/**
 * Receives the encoded video: one H.264 access unit per call, flags 1 for a key frame (led by the
 * stream's SPS and PPS), 0 otherwise, and its time in ms on the System.currentTimeMillis() clock
 * that the audio frames also use.
 */
public interface VideoDataCallback {
    void onVideoData(byte[] data, int len, int flags, long timestampMs);
}
