/*
 * Receives the timestamp and frame rate that CallbackHandler reads from the effects object.
 */
package com.zalveren.livertmpclient;

public interface PushCallback {
    void onTimestamp(long timestamp);

    void onFps(int fps);
}
