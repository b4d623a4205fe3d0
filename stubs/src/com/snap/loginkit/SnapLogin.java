// Stand-in for Snap Kit (com.snap.corekit / com.snap.loginkit; not served by any registry): only the members this app calls, written from its callers. Sign-in with Snapchat cannot run here: a token grant and a user-data request both report a failure.
package com.snap.loginkit;

/** The sign-in client. */
public interface SnapLogin {
    void startTokenGrant();

    void clearToken();

    boolean isUserLoggedIn();

    void addLoginStateCallback(LoginStateCallback callback);

    void fetchUserData(UserDataQuery query, UserDataResultCallback callback);
}
