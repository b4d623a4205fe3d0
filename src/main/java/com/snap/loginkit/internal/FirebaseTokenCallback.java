/*
 * Turns the outcome of a Firebase custom-token request into calls on a
 * FirebaseCustomTokenCallback. Both paths pass this object to authController.b before reporting.
 * Failures map the OAuth failure reason onto a FirebaseCustomTokenException status and carry the
 * reason's description as extras.
 */
package com.snap.loginkit.internal;

import androidx.annotation.NonNull;

import com.snap.corekit.controller.OAuthFailureReason;
import com.snap.loginkit.FirebaseCustomTokenCallback;
import com.snap.loginkit.exceptions.FirebaseCustomTokenException;

import javax.inject.Inject;

public final class FirebaseTokenCallback implements com.snap.corekit.controller.a_2.a_3 {
    private final com.snap.corekit.networking.d_2 networkClient;
    private final com.snap.corekit.controller.a_2 authController;

    private FirebaseCustomTokenCallback loginCallback;

    @Inject
    public FirebaseTokenCallback(@NonNull final com.snap.corekit.networking.d_2 networkClient, @NonNull final com.snap.corekit.controller.a_2 controller) {
        this.networkClient = networkClient;
        authController = controller;
    }

    @Override
    public void a(@NonNull final String firebaseCustomToken) {
        // This call comes before the callback, so it has already run even if the callback throws.
        authController.b(this);
        loginCallback.onSuccess(firebaseCustomToken);
    }

    @Override
    public void b(@NonNull final OAuthFailureReason reason) {
        authController.b(this);
        FirebaseCustomTokenException.Status status = FirebaseCustomTokenException.Status.UNKNOWN_ERROR;
        // Any reason without a case here falls back to UNKNOWN_ERROR.
        switch (reason) {
            case INVALID_OAUTH_RESPONSE:
                status = FirebaseCustomTokenException.Status.AUTHORIZATION_FAILURE;
                break;
            case FIREBASE_CUSTOM_TOKEN_FETCH_FAILURE:
                status = FirebaseCustomTokenException.Status.CUSTOM_TOKEN_FETCH_FAILURE;
                break;
        }
        // The description is copied into extras before the exception is built, so it appears in
        // the exception message.
        if (reason.errorDescription != null) {
            status.extras = reason.errorDescription;
        } else {
            // Extras must be cleared because they live on the shared enum constant. Otherwise a
            // description from an earlier failure would show up in this message.
            status.extras = null;
        }
        loginCallback.onFailure(new FirebaseCustomTokenException(status));
    }
}
