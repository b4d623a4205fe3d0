// Stand-in for RxLife (com.github.liujingxing.rxlife:rxlife-rxjava3; not served by any registry here): only the members this app calls, written from its callers.
package com.rxjava.rxlife

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.core.Observable

/** Binds the Observable to [owner]: disposed at [event]; no thread switch. */
fun <T : Any> Observable<T>.life(
    owner: LifecycleOwner,
    event: Lifecycle.Event = Lifecycle.Event.ON_DESTROY
): ObservableLife<T> = ObservableLife(this, Scope.of(owner, event), false)

/** As [life], with the subscriber called on the main thread. */
fun <T : Any> Observable<T>.lifeOnMain(
    owner: LifecycleOwner,
    event: Lifecycle.Event = Lifecycle.Event.ON_DESTROY
): ObservableLife<T> = ObservableLife(this, Scope.of(owner, event), true)
