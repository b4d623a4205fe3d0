package com.welnetro.solo.audio.exception;

/**
 * <p>
 * Exception will be thrown if we won't be able to resume record
 * because of available space.
 */
public class NoSpaceAvailableException extends AppException {
    /**
     * Error type code 8. The numbers are distinct across these exceptions.
     */
    @Override
    public int getType() {
        return 8;
    }
}
