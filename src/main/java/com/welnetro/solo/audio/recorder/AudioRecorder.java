/*
 * Records microphone audio as AAC in an MPEG-4 container into a file that must already exist,
 * through one shared MediaRecorder, and reports each state change to a single RecorderListener.
 * start configures and starts the recorder. A Handler loop then re-posts reportAmplitude every 100
 * ms, which adds the time since the last tick to elapsedMillis and passes it with the peak
 * amplitude to onProgress. On Android N and later, pause and resume stop and restart that loop
 * while keeping elapsedMillis; stop tears everything down and resets the counters. The recording
 * and paused flags decide which calls take effect, and callbacks fire only while a listener is
 * set.
 */
package com.welnetro.solo.audio.recorder;

import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;

import com.welnetro.solo.audio.exception.InvalidOutputFile;
import com.welnetro.solo.audio.exception.RecorderInitException;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

/**
 * <p> Singleton recorder built on {@link MediaRecorder} that records voice into an existing file.
 * It provides all necessary methods to pause-resume the recording.
 *
 */
public class AudioRecorder {

    /**
     * Lazy holder idiom: the instance, and with it the Handler, is created on the first
     * getInstance call, with thread-safe initialisation guaranteed by class loading.
     */
    private static class InstanceHolder {
        private static final AudioRecorder instance = new AudioRecorder();

        public static AudioRecorder get() {
            return instance;
        }
    }

    public static AudioRecorder getInstance() {
        return InstanceHolder.get();
    }

    private RecorderListener listener;

    private MediaRecorder recorder = null;
    private File outputFile = null;

    /**
     * Wall-clock start of the span not yet added to elapsedMillis; zero while the ticker is
     * stopped.
     */
    private long segmentStart = 0;
    /**
     * Recorded time across pauses; only stop resets it, so after resume progress continues from
     * the paused value.
     */
    private long elapsedMillis = 0;
    private final AtomicBoolean recording = new AtomicBoolean(false);
    private final AtomicBoolean paused = new AtomicBoolean(false);
    /**
     * new Handler() binds to the Looper of the thread that first calls getInstance, so every tick
     * and onProgress runs on that thread, which must have a Looper.
     */
    private final Handler handler = new Handler();

    // Reporting current recording state
    private void reportAmplitude() {
        // The recorder check ends the loop once stop has cleared it, because no further tick is
        // posted in that case.
        if (listener != null && recorder != null) {
            try {
                final long currentTime = System.currentTimeMillis();
                // Adds the time since the last tick and moves the mark forward, e.g. a start at
                // 1000 and ticks at 1100 and 1205 report 100 and then 205.
                elapsedMillis += (currentTime - segmentStart);
                segmentStart = currentTime;
                listener.onProgress(elapsedMillis, recorder.getMaxAmplitude());
            } catch (IllegalStateException e) {
                Timber.e(e);
            }
            // Re-posts even when reading the amplitude failed, so progress reports keep coming.
            scheduleTick();
        }
    }

    //停止计时、振幅回调
    // Pausing the ticker
    private void stopTicker() {
        // Drops every pending tick so none runs while paused.
        handler.removeCallbacksAndMessages(null);
        segmentStart = 0;
    }

    //延迟100ms取一次当前振幅
    // Scheduling the next tick of the ticker
    private void scheduleTick() {
        handler.postDelayed(this::reportAmplitude, 100);
    }

    // Stopping the ticker
    private void clearTicker() {
        handler.removeCallbacksAndMessages(null);
        segmentStart = 0;
    }

    /**
     * 判断当前是否录制状态
     *
     * @return boolean
     */
    public boolean isRecording() {
        return recording.get();
    }

    /**
     * 音频录制暂停
     */
    public void pause() {
        // Only an active recording can be paused, and the paused flag makes a second pause do
        // nothing.
        if (recording.get()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (!paused.get()) {
                    try {
                        recorder.pause();
                        // Closes the current span before the ticker clears segmentStart, so the
                        // time since the last tick is not lost.
                        elapsedMillis += (System.currentTimeMillis() - segmentStart);
                        stopTicker();
                        if (listener != null) {
                            listener.onPaused();
                        }
                        // Set last: if recorder.pause throws, paused stays false and a later
                        // resume does nothing.
                        paused.set(true);
                    } catch (IllegalStateException e) {
                        Timber.e(e, "pauseRecording() failed");
                        if (listener != null) {
                            listener.onError(new RecorderInitException());
                        }
                    }
                }
            } else {
                // Below Android N MediaRecorder has no pause, so pausing ends the recording and
                // fires onStopped.
                stop();
            }
        }
    }

    /***
     * 音频录制恢复
     */
    public void resume() {
        // Below Android N resume has no effect, since pause already stopped the recording there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (paused.get()) {
                try {
                    recorder.resume();
                    // Starts a new span; elapsedMillis already holds the time recorded before the
                    // pause.
                    segmentStart = System.currentTimeMillis();
                    scheduleTick();
                    if (listener != null) {
                        listener.onResumed();
                    }
                    paused.set(false);
                } catch (IllegalStateException e) {
                    Timber.e(e, "unpauseRecording() failed");
                    if (listener != null) {
                        listener.onError(new RecorderInitException());
                    }
                }
            }
        }
    }
    public void setListener(RecorderListener listener) {
        this.listener = listener;
    }

    /**
     * 开始录制
     */
    public void start(String audioPath, int channel, int samplingRate, int bitRate) {
        // A running recording is finished first, firing onStopped for the previous file.
        if (recording.get()) {
            stop();
        }
        outputFile = new File(audioPath);
        // The path must name an existing regular file; otherwise onError receives
        // InvalidOutputFile and nothing is recorded.
        if (!outputFile.exists() || !outputFile.isFile()) {
            if (listener != null) {
                listener.onError(new InvalidOutputFile());
            }
            return;
        }
        recorder = new MediaRecorder();

        // Configuring the recorder
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioChannels(channel);
        recorder.setAudioSamplingRate(samplingRate);
        recorder.setAudioEncodingBitRate(bitRate);
        // A negative value disables the duration limit.
        recorder.setMaxDuration(-1);
        recorder.setOutputFile(outputFile.getAbsolutePath());


        try {
            recorder.prepare();
            recorder.start();
            // Timing starts only after start succeeds, so preparation time is not counted.
            segmentStart = System.currentTimeMillis();
            recording.set(true);
            scheduleTick();
            if (listener != null) {
                listener.onStarted(outputFile);
            }
            paused.set(false);
        } catch (IOException | IllegalStateException e) {
            Timber.e(e, "prepare() failed");
            // On failure the recorder is released and cleared and recording stays false, so a
            // later stop does nothing.
            recorder.release();
            recorder = null;
            if (listener != null) {
                listener.onError(new RecorderInitException());
            }
        }
    }

    public void stop() {
        if (recording.get()) {
            // The ticker is cleared first so no tick reads the amplitude of a recorder being
            // stopped.
            clearTicker();
            try {
                // MediaRecorder.stop throws a RuntimeException, for example when almost no audio
                // was captured; it is logged and cleanup continues.
                recorder.stop();
            } catch (RuntimeException e) {
                Timber.e(e, "stopRecording() problems");
            }

            // Release runs whether or not stop succeeded, freeing the microphone.
            recorder.release();

            // onStopped receives the file before the field is cleared below.
            if (listener != null) {
                listener.onStopped(outputFile);
            }
            // Resetting counters and flags lets the next start count from zero.
            elapsedMillis = 0;
            outputFile = null;
            recording.set(false);
            paused.set(false);
            recorder = null;
        } else {
            Timber.d("Recording has already stopped or hasn't started");
        }
    }

    /**
     * Private so that getInstance is the only way to obtain the recorder.
     */
    private AudioRecorder() {
    }
}
