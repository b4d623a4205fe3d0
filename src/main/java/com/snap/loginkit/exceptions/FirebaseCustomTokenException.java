/*
 * Wraps one of three Firebase custom-token failure kinds in an exception whose message is the
 * kind's detailed description, fixed when the exception is constructed. getStatusCode exposes the
 * kind's numeric code, from 0 to 2.
 */
package com.snap.loginkit.exceptions;

import androidx.annotation.NonNull;

/**
 * Exception representing error during a request for the Firebase Custom Token.  See {@link
 * com.snap.loginkit.FirebaseCustomTokenCallback#onFailure(FirebaseCustomTokenException)}.
 */
public class FirebaseCustomTokenException extends LoginKitBaseException{
    @NonNull
    private final Status status;

    public FirebaseCustomTokenException(@NonNull final Status status) {
        // Extras assigned to the status after this call are not part of the string passed to the
        // superclass.
        super(status.getDetailedDescription());
        this.status = status;
    }

    public int getStatusCode() {
        // Returns the declared code, not the ordinal; the two match here only because the codes
        // follow declaration order 0, 1, 2.
        return status.code;
    }

    /**
     * Error type representing error during a request for the Firebase Custom Token.
     */
    public enum Status {
        UNKNOWN_ERROR(0,
                "Request failed for an unknown reason. Make sure you follow the setup instructions correctly and try again."),
        AUTHORIZATION_FAILURE(1,
                "OAuth request to Snapchat failed due to authorization error. Please check to ensure your application is using the "
                        + "correct 'OAuth 2.0 Client ID' and has followed all the set up instructions correctly. If testing on the "
                        + "STAGING environment ensure that the Snapchat username for whom you\u2019re trying to test this "
                        + "feature is in the list of Demo Users on the Snap Kit Developer Portal."),
        CUSTOM_TOKEN_FETCH_FAILURE(2,
                "OAuth request to Snapchat failed during the Custom Token cloud function fetch. Please check to ensure your "
                        + "application is using the correct 'Confidential OAuth 2.0 Client ID' and has followed all the set up "
                        + "instructions correctly.");

        public final int code;
        @NonNull
        public final String message;

        /**
         * Mutable and shared by every use of the constant, so a value set for one failure stays on
         * the constant until it is reset; null omits the Extras part.
         */
        public String extras;

        Status(int code, @NonNull String message) {
            this.code = code;
            this.message = message;
        }

        @NonNull
        public String getDetailedDescription() {
            final StringBuilder builder = new StringBuilder();
            // With extras set to "401", AUTHORIZATION_FAILURE gives "Status:
            // AUTHORIZATION_FAILURE, Code: 1, Extras: 401, Message: OAuth request to Snapchat
            // failed..." followed by the rest of the message.
            builder.append("Status: ").append(name()).append(", Code: ").append(code);
            if (extras != null) {
                builder.append(", Extras: ").append(extras);
            }
            builder.append(", Message: ").append(message);
            return builder.toString();
        }
    }
}
