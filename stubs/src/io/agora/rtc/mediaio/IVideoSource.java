// Stand-in for Agora RTC SDK 3.x (io.agora.rtc:full-sdk; served, but its native engine cannot load here): only the members this app calls, written from its callers.
package io.agora.rtc.mediaio;

/** A custom video source. */
public interface IVideoSource {
    boolean onInitialize(IVideoFrameConsumer consumer);

    boolean onStart();

    void onStop();

    void onDispose();

    int getBufferType();
}
