/*
 * Wraps one of five fixed token-request failure kinds in an exception whose message is that kind's
 * detailed description, built when the exception is constructed. Callers read the kind's numeric
 * code back through getStatusCode.
 */
package com.snap.loginkit.exceptions;

import androidx.annotation.NonNull;

/**
 * Exception representing an error during an access token request.  See {@link
 * com.snap.loginkit.AccessTokenCallback#onFailure(AccessTokenException)}.
 */
public class AccessTokenException extends LoginKitBaseException{
    @NonNull
    private final Status status;

    public AccessTokenException(@NonNull final Status status) {
        // The description is built once here, so extras set on the status after construction do
        // not appear in the string passed to the superclass.
        super(status.getDetailedDescription());
        this.status = status;
    }

    public int getStatusCode() {
        return status.code;
    }

    /**
     * Error type representing an error during an access token request.
     */
    public enum Status {
        UNKNOWN_ERROR(0, "Token request failed because of an unknown reason"),
        NETWORK_ERROR(1, "Token request failed because of a network error"),
        REVOKED_SESSION(2, "Token request failed because the Session was likely revoked via Snapchat."),
        NO_REFRESH_TOKEN(3, "Token request failed because the User is considered logged out."),
        BUSY(4, "Token request failed because a refresh is already in progress.");

        public final int code;
        @NonNull
        public final String message;

        /**
         * Enum constants are shared, so extras set here is seen by every later exception built
         * from the same constant until it is reset; null leaves it out of the description.
         */
        public String extras;

        Status(int code, @NonNull String message) {
            this.code = code;
            this.message = message;
        }

        @NonNull
        public String getDetailedDescription() {
            final StringBuilder builder = new StringBuilder();
            // For NETWORK_ERROR with no extras this yields "Status: NETWORK_ERROR, Code: 1,
            // Message: Token request failed because of a network error".
            builder.append("Status: ").append(name()).append(", Code: ").append(code);
            if (extras != null) {
                builder.append(", Extras: ").append(extras);
            }
            builder.append(", Message: ").append(message);
            return builder.toString();
        }
    }
}
