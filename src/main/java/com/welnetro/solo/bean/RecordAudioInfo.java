/*
 * Pairs a recorded audio file path with its recording time, both set through the constructor.
 */
package com.welnetro.solo.bean;

public class RecordAudioInfo {
    public String path;
    public Long recordTime;

    public RecordAudioInfo(String path, Long recordTime) {
        this.path = path;
        this.recordTime = recordTime;
    }

}
