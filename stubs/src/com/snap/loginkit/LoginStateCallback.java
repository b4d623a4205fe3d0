// Stand-in for Snap Kit (com.snap.corekit / com.snap.loginkit; not served by any registry): only the members this app calls, written from its callers. Sign-in with Snapchat cannot run here: a token grant and a user-data request both report a failure.
package com.snap.loginkit;

import com.snap.loginkit.exceptions.LoginException;

/** Told about the steps of a sign-in. */
public interface LoginStateCallback {
    void onStart();

    void onSuccess(String accessToken);

    void onFailure(LoginException exception);

    void onLogout();
}
