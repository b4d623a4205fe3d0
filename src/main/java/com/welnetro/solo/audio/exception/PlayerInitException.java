package com.welnetro.solo.audio.exception;

/**
 * <p>Thrown when player cannot initialize playing (something happened within {@code MediaPlayer}).</p>
 *
 */
public class PlayerInitException extends AppException{

    /**
     * Error type code 4. The numbers are distinct across these exceptions.
     */
    @Override
    public int getType() {
        return 4;
    }
}
