package encoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The encoders of one capture, prepared, started and stopped together. */
public class EncoderSession {
    private final List<MediaEncoder> encoders = new ArrayList<>();

    synchronized void add(MediaEncoder encoder) {
        encoders.add(encoder);
    }

    public synchronized void prepare() throws IOException {
        for (MediaEncoder encoder : encoders) {
            encoder.prepare();
        }
    }

    public synchronized void start() {
        for (MediaEncoder encoder : encoders) {
            encoder.start();
        }
    }

    public synchronized void stop() {
        for (MediaEncoder encoder : encoders) {
            encoder.stop();
        }
    }
}
