/*
 * Builds and caches the login object graph on top of a core component supplied through the
 * Builder. initialize wraps five SwitchingProviders in DoubleCheck, so each factory runs at most
 * once per component and later get calls return the same instance. The login manager is created on
 * the first getLoginKit call. Its factory pulls the network client, which in turn pulls the Canvas
 * API client, along with the UI controller and the shared listener map through their providers.
 * The remaining constructor arguments come straight from the core component.
 */
package com.snap.loginkit.internal;

import com.snap.corekit.SnapKitAppLifecycleObserver;
import com.snap.loginkit.LoginKit;
import com.snap.loginkit.internal.networking.CanvasApiClient;
import com.snap.loginkit.internal.networking.LoginNetworkClient;
import com.snap.loginkit.internal.networking.LoginNetworkClientFactory;
import com.snap.loginkit.internal.ui.LoginUiController;
import com.snap.loginkit.internal.ui.LoginUiControllerFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.WeakHashMap;

import javax.inject.Provider;

@DaggerGenerated
public final class DaggerLoginComponent implements LoginComponent {
    private Provider canvasApiClientProvider;

    private Provider listenersProvider;

    private Provider loginManagerProvider;

    private Provider networkClientProvider;

    /**
     * Handed to each SwitchingProvider so that its factory calls can read this component's fields.
     */
    private final DaggerLoginComponent self = this;

    private final com.snap.corekit.b_2 coreComponent;

    private Provider uiControllerProvider;

    private DaggerLoginComponent(com.snap.corekit.b_2 coreComponent) {
        this.coreComponent = coreComponent;
        initialize();
    }

    public static Builder builder() {
        return new Builder();
    }

    static CanvasApiClient createCanvasApiClient(DaggerLoginComponent component) {
        // Asks the core component's e() object for a CanvasApiClient implementation; a null from
        // either call makes the Preconditions checks throw.
        return Preconditions.checkNotNullFromProvides(Preconditions.checkNotNullFromComponent(component.coreComponent.e()).c(CanvasApiClient.class));
    }

    static LoginKit createLoginManager(DaggerLoginComponent component) {
        // The listener map comes from the cached provider, so the manager holds the component's
        // single map. The FirebaseTokenCallback is built here, but DoubleCheck limits this factory
        // to one run.
        return Preconditions.checkNotNullFromProvides(new LoginManager2(Preconditions.checkNotNullFromComponent(component.coreComponent.f()), (LoginNetworkClient) component.networkClientProvider.get(), Preconditions.checkNotNullFromComponent(component.coreComponent.d()), Preconditions.checkNotNullFromComponent(component.coreComponent.c()), (LoginUiController) component.uiControllerProvider.get(), (WeakHashMap) component.listenersProvider.get(), new FirebaseTokenCallback(Preconditions.checkNotNullFromComponent(component.coreComponent.j()), Preconditions.checkNotNullFromComponent(component.coreComponent.g()))));
    }

    static LoginNetworkClient createNetworkClient(DaggerLoginComponent component) {
        // Each call creates its own LoginMetricsReporter around the core component's i() value.
        return LoginNetworkClientFactory.create((CanvasApiClient) component.canvasApiClientProvider.get(), new LoginMetricsReporter(Preconditions.checkNotNullFromComponent(component.coreComponent.i())));
    }

    static LoginUiController createUiController(DaggerLoginComponent component) {
        return LoginUiControllerFactory.create(Preconditions.checkNotNullFromComponent(component.coreComponent.d()), Preconditions.checkNotNullFromComponent(component.coreComponent.c()), new LoginMetricsReporter(Preconditions.checkNotNullFromComponent(component.coreComponent.i())));
    }

    private void initialize() {
        // Order here is not significant, because a SwitchingProvider only stores its id and
        // resolves dependencies on its first get, by which time all five fields are set.
        this.canvasApiClientProvider = DoubleCheck.provider(new SwitchingProvider<>(this.self, 2));
        this.networkClientProvider = DoubleCheck.provider(new SwitchingProvider<>(this.self, 1));
        this.uiControllerProvider = DoubleCheck.provider(new SwitchingProvider<>(this.self, 3));
        this.listenersProvider = DoubleCheck.provider(new SwitchingProvider<>(this.self, 4));
        this.loginManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(this.self, 0));
    }

    @Override
    public final LoginKit getLoginKit() {
        // The first call builds the manager graph; later calls return the same instance.
        return (LoginKit) this.loginManagerProvider.get();
    }

    @Override
    public final SnapKitAppLifecycleObserver k() {
        return Preconditions.checkNotNullFromComponent(this.coreComponent.k());
    }

    public static final class Builder {
        private com.snap.corekit.b_2 coreComponent;

        private Builder() {}

        public final LoginComponent build() {
            // Throws IllegalStateException if setCoreComponent was never called.
            Preconditions.checkBuilderRequirement(this.coreComponent, com.snap.corekit.b_2.class);
            return new DaggerLoginComponent(this.coreComponent);
        }

        public final Builder setCoreComponent(com.snap.corekit.b_2 coreComponent) {
            // Null is rejected here with a NullPointerException rather than at build time.
            this.coreComponent = Preconditions.checkNotNull(coreComponent);
            return this;
        }
    }

    private static final class SwitchingProvider<T> implements Provider<T> {
        private final DaggerLoginComponent component;

        private final int providerId;

        SwitchingProvider(DaggerLoginComponent component, int providerId) {
            this.component = component;
            this.providerId = providerId;
        }

        @Override
        public T get() {
            // Ids map as follows: 0 is the login manager, 1 the network client, 2 the Canvas API
            // client, 3 the UI controller, and 4 a new empty WeakHashMap; any other id throws
            // AssertionError. For example, id 2 fails the first two checks and returns
            // createCanvasApiClient.
            int id = this.providerId;
            if (id != 0) {
                if (id != 1) {
                    if (id != 2) {
                        if (id != 3) {
                            if (id == 4) {
                                return (T) Preconditions.checkNotNullFromProvides(new WeakHashMap<>());
                            }
                            throw new AssertionError(this.providerId);
                        }
                        return (T) DaggerLoginComponent.createUiController(this.component);
                    }
                    return (T) DaggerLoginComponent.createCanvasApiClient(this.component);
                }
                return (T) DaggerLoginComponent.createNetworkClient(this.component);
            }
            return (T) DaggerLoginComponent.createLoginManager(this.component);
        }
    }
}
