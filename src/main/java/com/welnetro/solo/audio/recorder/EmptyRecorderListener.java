package com.welnetro.solo.audio.recorder;

import com.welnetro.solo.audio.exception.AppException;

import java.io.File;

/**
 * <p>A class that is useful when we need to implement only a few callbacks from
 * {@link RecorderListener}</p>
 *
 */
public class EmptyRecorderListener implements RecorderListener {


    /**
     * Every callback here does nothing. Subclasses override only the ones they need.
     */
    @Override
    public void onError(AppException errorType) {

    }

    @Override
    public void onProgress(long millis, int maxAmplitude) {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onResumed() {

    }

    /**
     * Receives the output File, the same value the interface calls outputFile.
     */
    @Override
    public void onStarted(File filePath) {

    }

    @Override
    public void onStopped(File filePath) {

    }
}
