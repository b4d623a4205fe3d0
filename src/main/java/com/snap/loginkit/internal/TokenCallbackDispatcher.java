/*
 * Sends an access-token result to LoginManager2's login callback, if it is still reachable, and
 * then to each registered LoginStateListener. LoginManager2.g() creates one and passes it to
 * requestAccessToken, so the result may arrive at once or only after a refresh.
 */
package com.snap.loginkit.internal;

import com.snap.loginkit.AccessTokenCallback;
import com.snap.loginkit.LoginResultCallback;
import com.snap.loginkit.LoginStateListener;
import com.snap.loginkit.exceptions.AccessTokenException;
import com.snap.loginkit.exceptions.LoginException;

import java.util.Iterator;

class TokenCallbackDispatcher implements AccessTokenCallback {
    final LoginManager2 loginManager;

    TokenCallbackDispatcher(LoginManager2 loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public final void onSuccess(String accessToken) {
        // The login callback is skipped if none was set or it has been garbage-collected. The
        // listeners are notified either way.
        if (this.loginManager.loginCallbackRef != null && this.loginManager.loginCallbackRef.get() != null) {
            ((LoginResultCallback) this.loginManager.loginCallbackRef.get()).onLoginSucceeded(accessToken);
        }
        // The code iterates over a copy, so listeners may add listeners during the callback
        // without a ConcurrentModificationException.
        Iterator it = this.loginManager.snapshotListeners().iterator();
        while (it.hasNext()) {
            ((LoginStateListener) it.next()).onLoginSucceeded(accessToken);
        }
    }

    @Override
    public final void onFailure(AccessTokenException te) {
        // The token error is not passed on. Login failures here always report UNKNOWN_ERROR, and
        // one exception instance goes to the callback and to every listener.
        LoginException ke = new LoginException(LoginException.Status.UNKNOWN_ERROR);
        if (this.loginManager.loginCallbackRef != null && this.loginManager.loginCallbackRef.get() != null) {
            ((LoginResultCallback) this.loginManager.loginCallbackRef.get()).onLoginFailed(ke);
        }
        Iterator it = this.loginManager.snapshotListeners().iterator();
        while (it.hasNext()) {
            ((LoginStateListener) it.next()).onLoginFailed(ke);
        }
    }
}
