package com.welnetro.solo.audio.recorder;

import com.welnetro.solo.audio.exception.AppException;

import java.io.File;

/**
 * <p>
 * Listener that provides information about the recording process.
 * This class is for moving all type of errors and some other flow-related info.
 * It also provides a few useful callbacks to the client code
 */

public interface RecorderListener {
    // Telling about the error
    void onError(AppException errorType);

    // Telling about the progress
    void onProgress(long millis, int maxAmplitude);

    // Telling that recording has paused
    void onPaused();

    // Telling that recording has resumed
    void onResumed();

    // Telling that recording has started
    void onStarted(File outputFile);

    // Telling that recording has completed
    void onStopped(File outputFile);
}
