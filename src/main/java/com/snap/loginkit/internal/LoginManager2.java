/*
 * Implements LoginKit by handing token, session and user-data work to injected clients, and by
 * sending login events to a weakly held result callback and a weakly keyed listener set.
 * configureLogin stores the callback, registers this object with the core controller through both
 * c and a, and sends the profile-link option to the core network client; a() runs it with neither
 * a callback nor a config. The event methods h, i and b loop over a copy of the listener keys, so
 * a listener that registers another listener from its callback does not disturb the loop.
 * requestAccessToken answers at once from a cached token or asks the core client to refresh.
 */
package com.snap.loginkit.internal;

import android.content.Context;

import androidx.annotation.NonNull;

import com.snap.corekit.models.SnapKitFeatureOptions;
import com.snap.loginkit.AccessTokenCallback;
import com.snap.loginkit.LoginConfig;
import com.snap.loginkit.LoginKit;
import com.snap.loginkit.LoginResultCallback;
import com.snap.loginkit.LoginStateListener;
import com.snap.loginkit.UserDataQuery;
import com.snap.loginkit.UserDataResultCallback;
import com.snap.loginkit.exceptions.LoginException;
import com.snap.loginkit.internal.networking.LoginNetworkClient;
import com.snap.loginkit.internal.ui.LoginUiController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.WeakHashMap;

import javax.inject.Inject;

/**
 * Default LoginKit controller.
 */
public final class LoginManager2 implements LoginKit, com.snap.corekit.controller.b_2.a_2,
        com.snap.corekit.controller.b_2.b_3 {
    private final FirebaseTokenCallback firebaseCallback;
    private final LoginNetworkClient loginNetworkClient;
    private final com.snap.corekit.networking.a_2 coreNetworkClient;
    private final LoginUiController uiController;
    private final com.snap.corekit.controller.b_2 controller;
    private final Context context;

    /**
     * Held weakly, so each event checks get() for null before calling it. A null callback passed
     * to configureLogin leaves the previous reference in place.
     */
    WeakReference loginCallbackRef;
    /**
     * Keys are the listeners and values are null, as put by addLoginStateListener; weak keys let a
     * listener that is otherwise unreachable drop out without being removed.
     */
    final WeakHashMap listeners;

    @Inject
    LoginManager2(@NonNull final Context context, @NonNull final LoginNetworkClient loginNetworkClient,
                  @NonNull final com.snap.corekit.networking.a_2 coreNetworkClient,
                  @NonNull com.snap.corekit.controller.b_2 controller,
                  @NonNull LoginUiController uiController,
                  @NonNull WeakHashMap<LoginStateListener, Void> listeners,
                  @NonNull FirebaseTokenCallback firebaseCallback) {
        this.context = context;
        this.loginNetworkClient = loginNetworkClient;
        this.coreNetworkClient = coreNetworkClient;
        this.controller = controller;
        this.uiController = uiController;
        this.listeners = listeners;
        this.firebaseCallback = firebaseCallback;
    }

    final Collection snapshotListeners() {
        // The copy keeps every key present at this moment, even if one is collected during the
        // dispatch that follows.
        return new ArrayList(this.listeners.keySet());
    }

    private void configureLogin(LoginResultCallback loginCallback, LoginConfig loginConfig) {
        if (loginCallback != null) {
            this.loginCallbackRef = new WeakReference(loginCallback);
        }
        this.controller.c(this);
        this.controller.a(this);
        // A missing config falls back to LoginConfig defaults, so this method always sends a
        // feature-options object.
        if (loginConfig == null) {
            loginConfig = new LoginConfig();
        }
        com.snap.corekit.networking.a_2 client = this.coreNetworkClient;
        SnapKitFeatureOptions snapKitFeatureOptions = new SnapKitFeatureOptions();
        snapKitFeatureOptions.profileLinkEnabled = loginConfig.profileLinkEnabled;
        client.f(snapKitFeatureOptions);
    }

    @Override
    public void a() {
        configureLogin(null, null);
    }

    @Override
    public void b() {
        Iterator it = snapshotListeners().iterator();
        while (it.hasNext()) {
            ((LoginStateListener) it.next()).onLogout();
        }
    }

    @Override
    public void c() {
        this.coreNetworkClient.c();
    }

    @Override
    public boolean d() {
        return this.coreNetworkClient.d();
    }

    @Override
    public void addLoginStateListener(LoginStateListener listener) {
        // Adding the same listener twice keeps one entry, so it is notified once per event.
        this.listeners.put(listener, null);
    }

    @Override
    public void fetchUserData(UserDataQuery startData, UserDataResultCallback config) {
        // startData must not be null, because getQuery is called on it directly.
        this.loginNetworkClient.fetchUserData(startData.getQuery(), config);
    }

    @Override
    public void g() {
        requestAccessToken(new TokenCallbackDispatcher(this));
    }

    @Override
    public void h() {
        // The result callback is notified before the listeners, and all of them receive this same
        // exception instance.
        LoginException ke = new LoginException(LoginException.Status.AUTHORIZATION_FAILURE);
        if (this.loginCallbackRef != null && this.loginCallbackRef.get() != null) {
            ((LoginResultCallback) this.loginCallbackRef.get()).onLoginFailed(ke);
        }
        Iterator it = snapshotListeners().iterator();
        while (it.hasNext()) {
            ((LoginStateListener) it.next()).onLoginFailed(ke);
        }
    }

    @Override
    public void i() {
        if (this.loginCallbackRef != null && this.loginCallbackRef.get() != null) {
            ((LoginResultCallback) this.loginCallbackRef.get()).onStart();
        }
        Iterator it = snapshotListeners().iterator();
        while (it.hasNext()) {
            ((LoginStateListener) it.next()).onStart();
        }
    }

    public void requestAccessToken(AccessTokenCallback callback) {
        // A non-null token is delivered synchronously on the caller's thread. Otherwise the
        // callback is wrapped in an AccessTokenRefreshCallback, together with this manager, and
        // passed to the core client's e().
        String accessToken = this.coreNetworkClient.g();
        if (accessToken != null) {
            callback.onSuccess(accessToken);
        } else {
            this.coreNetworkClient.e(new AccessTokenRefreshCallback(this, callback));
        }
    }
}
