/*
 * App error for a record that cannot be restored, identified by type code 10 from getType.
 */
package com.welnetro.solo.audio.exception;

public class FailedToRestoreRecord extends AppException {
    @Override
    public int getType() {
        return 10;
    }
}
