package com.welnetro.solo.audio.exception;

/**
 * <p>Provides information about the impossibility to work with the permissions service.</p>
 *
 */
public class PermissionDeniedException extends AppException{

    /**
     * Error type code 7. The numbers are distinct across these exceptions.
     */
    @Override
    public int getType() {
        return 7;
    }
}
