// Part of the Snap Kit Login Kit stand-in (see SnapLoginProvider): the app's copy of the kit's UserDataException, moved here unchanged because the stand-in reports its failures with it.
package com.snap.loginkit.exceptions;

import androidx.annotation.NonNull;

/**
 * Error raised for user data requests. Its message is the status's detailed description, captured
 * when the exception is built.
 */
public class UserDataException extends LoginKitBaseException {
    @NonNull
    private final Status status;

    public UserDataException(@NonNull final Status status) {
        super(status.getDetailedDescription());
        this.status = status;
    }

    public int getStatusCode() {
        return status.code;
    }

    /**
     * Codes run from 0 to 3. Extras appear in the description only when they are non-null.
     */
    public enum Status {
        UNKNOWN_ERROR(0, "Request failed for an unknown reason."),
        INTERNAL_SERVER_ERROR(1, "Request failed because of an internal server error."),
        QUERY_VALIDATION_ERROR(2, "Request failed because of the query validation error."),
        UNAUTHORIZED_ACCESS_ERROR(3, "Request failed because the user is not authorized to access the requested resource.");

        public final int code;
        @NonNull
        public final String message;

        public String extras;

        Status(int code, @NonNull String message) {
            this.code = code;
            this.message = message;
        }

        @NonNull
        public String getDetailedDescription() {
            final StringBuilder builder = new StringBuilder();
            builder.append("Status: ").append(name()).append(", Code: ").append(code);
            if (extras != null) {
                builder.append(", Extras: ").append(extras);
            }
            builder.append(", Message: ").append(message);
            return builder.toString();
        }
    }
}
