// Stand-in for Snap Kit (com.snap.corekit / com.snap.loginkit; not served by any registry): only the members this app calls, written from its callers. Sign-in with Snapchat cannot run here: a token grant and a user-data request both report a failure.
package com.snap.loginkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.snap.loginkit.exceptions.LoginException;
import com.snap.loginkit.exceptions.UserDataException;

import java.util.concurrent.CopyOnWriteArrayList;

/** Gives the sign-in client of the app. */
public final class SnapLoginProvider {
    private static SnapLogin instance;

    private SnapLoginProvider() {
    }

    public static synchronized SnapLogin get(Context context) {
        if (instance == null) {
            instance = new UnavailableSnapLogin();
        }
        return instance;
    }

    /** No Snapchat app and no Snap server here: no user is ever signed in. */
    private static final class UnavailableSnapLogin implements SnapLogin {
        private final CopyOnWriteArrayList<LoginStateCallback> callbacks = new CopyOnWriteArrayList<>();
        private final Handler main = new Handler(Looper.getMainLooper());

        @Override
        public void startTokenGrant() {
            main.post(() -> {
                for (LoginStateCallback callback : callbacks) {
                    callback.onStart();
                    callback.onFailure(new LoginException(LoginException.Status.UNKNOWN_ERROR));
                }
            });
        }

        @Override
        public void clearToken() {
            main.post(() -> {
                for (LoginStateCallback callback : callbacks) {
                    callback.onLogout();
                }
            });
        }

        @Override
        public boolean isUserLoggedIn() {
            return false;
        }

        @Override
        public void addLoginStateCallback(LoginStateCallback callback) {
            callbacks.addIfAbsent(callback);
        }

        @Override
        public void fetchUserData(UserDataQuery query, UserDataResultCallback callback) {
            main.post(() -> callback.onFailure(new UserDataException(UserDataException.Status.UNKNOWN_ERROR)));
        }
    }
}
