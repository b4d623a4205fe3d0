// Part of the Snap Kit Login Kit stand-in (see SnapLoginProvider): the app's copy of the kit's LoginException, moved here unchanged because the stand-in reports its failures with it.
package com.snap.loginkit.exceptions;

import androidx.annotation.NonNull;

/**
 * Exception representing error during login.
 */
public class LoginException extends LoginKitBaseException {
    @NonNull
    private final Status status;

    /**
     * The message is the status's detailed description at the time of construction, so extras must
     * be set beforehand.
     */
    public LoginException(@NonNull final Status status) {
        super(status.getDetailedDescription());
        this.status = status;
    }

    public int getStatusCode() {
        return status.code;
    }

    /**
     * Error type representing error during login.
     */
    public enum Status {
        /**
         * Access-token failures during login are also reported with this status, whatever the
         * underlying token error was.
         */
        UNKNOWN_ERROR(0,
                "Request failed for an unknown reason. Make sure you follow the setup instructions correctly and try again."),
        AUTHORIZATION_FAILURE(1,
                "OAuth request to Snapchat failed due to an authorization error. Please check to ensure your application is "
                        + "using the correct 'OAuth 2.0 Client ID' and has followed all the set up instructions correctly. "
                        + "If testing on the STAGING environment, ensure that the Snapchat username for whom you\u2019re trying to test "
                        + "this feature is in the list of Demo Users on the Snap Kit Developer Portal.");

        public final int code;
        @NonNull
        public final String message;

        public String extras;

        Status(int code, @NonNull String message) {
            this.code = code;
            this.message = message;
        }

        /**
         * For example, AUTHORIZATION_FAILURE with no extras gives "Status: AUTHORIZATION_FAILURE,
         * Code: 1, Message: OAuth request to Snapchat failed...".
         */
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
