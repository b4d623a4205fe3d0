/*
 * Turns the result of a token refresh into calls on an AccessTokenCallback: a token goes straight
 * to onSuccess, and an error becomes an AccessTokenException. LoginManager2.requestAccessToken
 * creates one for each request when it has no stored token.
 */
package com.snap.loginkit.internal;

import com.snap.corekit.networking.RefreshAccessTokenResultError;
import com.snap.loginkit.AccessTokenCallback;
import com.snap.loginkit.exceptions.AccessTokenException;

class AccessTokenRefreshCallback implements com.snap.corekit.networking.e_2 {
    final AccessTokenCallback callback;

    AccessTokenRefreshCallback(LoginManager2 loginManager, AccessTokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void a(String accessToken) {
        this.callback.onSuccess(accessToken);
    }

    @Override
    public final void b(RefreshAccessTokenResultError error) {
        AccessTokenException.Status status = AccessTokenException.Status.UNKNOWN_ERROR;
        // Each listed error maps to the status of the same name. Any other value keeps
        // UNKNOWN_ERROR, and a null error throws NullPointerException from the switch.
        switch (error) {
            case NETWORK_ERROR:
                status = AccessTokenException.Status.NETWORK_ERROR;
                break;
            case REVOKED_SESSION:
                status = AccessTokenException.Status.REVOKED_SESSION;
                break;
            case NO_REFRESH_TOKEN:
                status = AccessTokenException.Status.NO_REFRESH_TOKEN;
                break;
            case BUSY:
                status = AccessTokenException.Status.BUSY;
        }
        // The exception carries no extras unless something assigned them to that status constant
        // earlier.
        this.callback.onFailure(new AccessTokenException(status));
    }
}
