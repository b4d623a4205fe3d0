package com.welnetro.solo.audio.exception;

/**
 * <p>Thrown when recorded cannot to be initialized/started due to unknown reasons</p>
 *
 */
public class RecorderInitException extends AppException{

    /**
     * Error type code 3. The numbers are distinct across these exceptions.
     */
    @Override
    public int getType() {
        return 3;
    }
}
