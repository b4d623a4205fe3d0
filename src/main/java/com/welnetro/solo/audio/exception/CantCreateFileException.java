package com.welnetro.solo.audio.exception;

/**
 * <p>Thrown when we cannot create a new file that we want to record into..</p>
 *
 */
public class CantCreateFileException extends AppException {

    /**
     * Error type code 1. Each exception here returns its own distinct number.
     */
    @Override
    public int getType() {
        return 1;
    }
}
