// Stand-in for RxLife (com.github.liujingxing.rxlife:rxlife-rxjava3; not served by any registry here): only the members this app calls, written from its callers.
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;
import java.util.Map;

/** Where a subscription lives: a lifecycle up to an event, or a view while attached. */
abstract class Scope {

    /** Registers the stop action; false when the scope has already ended. */
    abstract boolean start(Runnable stop);

    /** Unregisters the stop action once the stream has ended. */
    abstract void end(Runnable stop);

    static Scope of(LifecycleOwner owner, Lifecycle.Event event) {
        return new LifecycleScope(owner, event);
    }

    static Scope of(View view, boolean ignoreAttach) {
        return new ViewScope(view, ignoreAttach);
    }

    static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }

    private static final class LifecycleScope extends Scope {
        private final LifecycleOwner owner;
        private final Lifecycle.Event event;
        private final Map<Runnable, LifecycleEventObserver> observers = new HashMap<>();

        LifecycleScope(LifecycleOwner owner, Lifecycle.Event event) {
            this.owner = owner;
            this.event = event;
        }

        @Override
        boolean start(Runnable stop) {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return false;
            LifecycleEventObserver observer = new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event e) {
                    if (e == event) {
                        stop.run();
                        source.getLifecycle().removeObserver(this);
                    }
                }
            };
            synchronized (observers) {
                observers.put(stop, observer);
            }
            runOnMain(() -> owner.getLifecycle().addObserver(observer));
            return true;
        }

        @Override
        void end(Runnable stop) {
            LifecycleEventObserver observer;
            synchronized (observers) {
                observer = observers.remove(stop);
            }
            if (observer != null) runOnMain(() -> owner.getLifecycle().removeObserver(observer));
        }
    }

    private static final class ViewScope extends Scope {
        private final View view;
        private final boolean ignoreAttach;
        private final Map<Runnable, View.OnAttachStateChangeListener> listeners = new HashMap<>();

        ViewScope(View view, boolean ignoreAttach) {
            this.view = view;
            this.ignoreAttach = ignoreAttach;
        }

        /**
         * A view that is not attached makes this start return false, so the subscriber is never
         * called, not even onError; RxLife itself raises an OutsideScopeException for a view that
         * is not attached.
         */
        @Override
        boolean start(Runnable stop) {
            // a view that is not attached (and not told to ignore it) is outside its scope
            if (!ignoreAttach && !view.isAttachedToWindow()) return false;
            View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(@NonNull View v) {
                }

                @Override
                public void onViewDetachedFromWindow(@NonNull View v) {
                    stop.run();
                    v.removeOnAttachStateChangeListener(this);
                }
            };
            synchronized (listeners) {
                listeners.put(stop, listener);
            }
            runOnMain(() -> view.addOnAttachStateChangeListener(listener));
            return true;
        }

        @Override
        void end(Runnable stop) {
            View.OnAttachStateChangeListener listener;
            synchronized (listeners) {
                listener = listeners.remove(stop);
            }
            if (listener != null) runOnMain(() -> view.removeOnAttachStateChangeListener(listener));
        }
    }
}
