// Stand-in for Agora RTC SDK 3.x (io.agora.rtc:full-sdk; served, but its native engine cannot load here): only the members this app calls, written from its callers.
package io.agora.rtc.mediaio;

/** A custom local renderer. */
public interface IVideoSink extends IVideoFrameConsumer {
    boolean onInitialize();

    boolean onStart();

    void onStop();

    void onDispose();

    long getEGLContextHandle();

    int getBufferType();

    int getPixelFormat();
}
