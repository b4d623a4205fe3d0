package com.welnetro.solo.audio.exception;

/**
 * <p>Thrown when we cannot record into a selected file.</p>
 *
 */
public class InvalidOutputFile extends AppException{

    /**
     * Error type code 2. The numbers are distinct across these exceptions.
     */
    @Override
    public int getType() {
        return 2;
    }
}
