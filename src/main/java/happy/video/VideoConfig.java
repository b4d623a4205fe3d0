/*
 * Shared encoder settings: 640x360 at 15 fps, bitrate 0 (the library's standard-bitrate value) and
 * orientation fixed to portrait.
 */
package happy.video;

import io.agora.rtc.video.VideoEncoderConfiguration;

public class VideoConfig {
    public final static VideoEncoderConfiguration encoderConfig = new VideoEncoderConfiguration(
            VideoEncoderConfiguration.VD_640x360,
            VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
            0,
            VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);
}
