// Stand-in for RxLife (com.github.liujingxing.rxlife:rxlife-rxjava3; not served by any registry here): only the members this app calls, written from its callers.
package com.rxjava.rxlife;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;

/**
 * An Observable bound to a scope: subscribing starts the upstream and disposes it when the scope
 * ends (owner destroyed, view detached).
 */
public final class ObservableLife<T> {

    private final Observable<T> upstream;
    private final Scope scope;
    private final boolean onMain;

    ObservableLife(Observable<T> upstream, Scope scope, boolean onMain) {
        this.upstream = upstream;
        this.scope = scope;
        this.onMain = onMain;
    }

    public Disposable subscribe() {
        return subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
    }

    public Disposable subscribe(Consumer<? super T> onNext) {
        return subscribe(onNext, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return subscribe(onNext, onError, Functions.EMPTY_ACTION);
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError,
                                Action onComplete) {
        Observable<T> source = onMain ? upstream.observeOn(AndroidSchedulers.mainThread()) : upstream;
        Disposable[] holder = new Disposable[1];
        Runnable stop = () -> {
            if (holder[0] != null) holder[0].dispose();
        };
        if (!scope.start(stop)) {
            return Disposable.disposed();
        }
        Disposable disposable = source
                .doFinally(() -> scope.end(stop))
                .subscribe(onNext, onError, onComplete);
        holder[0] = disposable;
        return disposable;
    }
}
