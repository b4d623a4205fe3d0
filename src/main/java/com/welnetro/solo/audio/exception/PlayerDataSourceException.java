package com.welnetro.solo.audio.exception;

/**
 * <p>Thrown when we cannot play record due to invalid/no data source here.</p>
 *
 */
public class PlayerDataSourceException extends AppException{

    /**
     * Error type code 5. The numbers are distinct across these exceptions.
     */
    @Override
    public int getType() {
        return 5;
    }
}
