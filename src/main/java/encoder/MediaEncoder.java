package encoder;

import java.io.IOException;

/**
 * One encoder of an {@link EncoderSession}: it joins the session when built and is prepared,
 * started and stopped with it.
 */
public abstract class MediaEncoder {

    /** Told when the encoder is ready for input and when it has stopped. */
    public interface Listener {
        void onReady(MediaEncoder encoder);

        void onStopped(MediaEncoder encoder);
    }

    protected final EncoderSession session;
    protected final Listener listener;

    protected MediaEncoder(EncoderSession session, Listener listener) {
        this.session = session;
        this.listener = listener;
        session.add(this);
    }

    abstract void prepare() throws IOException;

    abstract void start();

    abstract void stop();
}
