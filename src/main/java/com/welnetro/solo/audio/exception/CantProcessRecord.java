package com.welnetro.solo.audio.exception;

/**
 * <p>Thrown when we cannot process the record.</p>
 *
 */
public class CantProcessRecord extends AppException{

    /**
     * Error type code 6. The numbers are distinct across these exceptions.
     */
    @Override
    public int getType() {
        return 6;
    }
}
