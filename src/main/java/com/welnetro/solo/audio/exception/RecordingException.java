/*
 * App error for a failure during recording, identified by type code 9 from getType.
 */
package com.welnetro.solo.audio.exception;

public class RecordingException extends AppException {
    @Override
    public int getType() {
        return 9;
    }
}
