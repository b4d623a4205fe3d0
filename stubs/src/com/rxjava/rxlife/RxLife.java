// Stand-in for RxLife (com.github.liujingxing.rxlife:rxlife-rxjava3; not served by any registry here): only the members this app calls, written from its callers.
package com.rxjava.rxlife;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * Converters for {@code observable.to(...)}: the result delivers on the main thread and is
 * disposed when the owner is destroyed or the view is detached.
 */
public final class RxLife {

    private RxLife() {
    }

    public static <T> RxConverter<T> toMain(LifecycleOwner owner) {
        return new RxConverter<>(Scope.of(owner, Lifecycle.Event.ON_DESTROY), true);
    }

    public static <T> RxConverter<T> toMain(View view) {
        return new RxConverter<>(Scope.of(view, false), true);
    }

    public static <T> RxConverter<T> toMain(View view, boolean ignoreAttach) {
        return new RxConverter<>(Scope.of(view, ignoreAttach), true);
    }
}
