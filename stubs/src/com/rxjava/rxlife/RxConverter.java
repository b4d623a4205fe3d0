// Stand-in for RxLife (com.github.liujingxing.rxlife:rxlife-rxjava3; not served by any registry here): only the members this app calls, written from its callers.
package com.rxjava.rxlife;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableConverter;

/** Turns an Observable into an {@link ObservableLife} bound to a scope. */
public final class RxConverter<T> implements ObservableConverter<T, ObservableLife<T>> {

    private final Scope scope;
    private final boolean onMain;

    RxConverter(Scope scope, boolean onMain) {
        this.scope = scope;
        this.onMain = onMain;
    }

    @Override
    public ObservableLife<T> apply(Observable<T> upstream) {
        return new ObservableLife<>(upstream, scope, onMain);
    }
}
