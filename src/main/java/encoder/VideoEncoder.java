package encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

import video.VideoDataCallback;

/**
 * H.264 encoder fed through its input surface (the effects display renders each processed frame
 * into it); each encoded frame goes to the {@link VideoDataCallback}.
 */
public class VideoEncoder extends MediaEncoder {
    private static final String TAG = "VideoEncoder";
    private static final String MIME = MediaFormat.MIMETYPE_VIDEO_AVC;

    private final VideoDataCallback callback;
    private final int width;
    private final int height;
    private final int bitRate;
    private final int frameRate;
    private MediaCodec codec;
    private Surface inputSurface;
    private byte[] codecConfig;
    private volatile boolean running;
    private Thread drainThread;

    public VideoEncoder(EncoderSession session, Listener listener, VideoDataCallback callback, int width,
            int height, int bitRate, int frameRate) {
        super(session, listener);
        this.callback = callback;
        this.width = width;
        this.height = height;
        this.bitRate = bitRate;
        this.frameRate = frameRate;
    }

    public Surface getInputSurface() {
        return inputSurface;
    }

    @Override
    void prepare() throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate > 0 ? frameRate : 20);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec = MediaCodec.createEncoderByType(MIME);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        inputSurface = codec.createInputSurface();
        codec.start();
        if (listener != null) {
            listener.onReady(this);
        }
    }

    @Override
    void start() {
        if (codec == null || running) {
            return;
        }
        running = true;
        drainThread = new Thread(this::drain, TAG);
        drainThread.start();
    }

    @Override
    void stop() {
        running = false;
        if (drainThread != null) {
            try {
                drainThread.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            drainThread = null;
        }
        if (codec != null) {
            try {
                codec.stop();
            } catch (IllegalStateException e) {
                Log.w(TAG, "stop", e);
            }
            codec.release();
            codec = null;
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        if (listener != null) {
            listener.onStopped(this);
        }
    }

    private void drain() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (running) {
            int index;
            try {
                index = codec.dequeueOutputBuffer(info, 10000);
            } catch (IllegalStateException e) {
                break;
            }
            if (index < 0) {
                continue;
            }
            ByteBuffer buffer = codec.getOutputBuffer(index);
            byte[] frame = new byte[info.size];
            if (buffer != null) {
                buffer.position(info.offset);
                buffer.get(frame, 0, info.size);
            }
            codec.releaseOutputBuffer(index, false);
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                codecConfig = frame;
                continue;
            }
            boolean key = (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
            byte[] data = frame;
            if (key && codecConfig != null) {
                data = new byte[codecConfig.length + frame.length];
                System.arraycopy(codecConfig, 0, data, 0, codecConfig.length);
                System.arraycopy(frame, 0, data, codecConfig.length, frame.length);
            }
            if (callback != null && data.length > 0) {
                callback.onVideoData(data, data.length, key ? 1 : 0, System.currentTimeMillis());
            }
        }
    }
}
