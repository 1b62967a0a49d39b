/*
 * Ties an RxJava CompositeDisposable to an optional Lifecycle, so subscriptions end when the owner
 * is destroyed. The constructor registers the controller as an observer when a lifecycle is given.
 * On ON_DESTROY it clears the disposables and unregisters itself.
 */
package com.belvaren.zqzx.base;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.Lazy;
import kotlin.LazyKt;

import io.reactivex.disposables.CompositeDisposable;

public class BaseController implements LifecycleObserver {
    @Nullable
    public final Lifecycle lifecycle;
    @NonNull
    public final Lazy disposables$delegate;


    public BaseController(@Nullable Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        // Created lazily on the first getDisposables call; a controller that never adds a
        // subscription creates the container only when onDestroy asks for it.
        disposables$delegate = LazyKt.lazy(() -> createDisposables());
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
    }

    public static final CompositeDisposable createDisposables() {
        return new CompositeDisposable();
    }

    @Nullable
    public final Lifecycle getLifecycle() {
        return lifecycle;
    }

    @NonNull
    public final CompositeDisposable getDisposables() {
        return (CompositeDisposable) disposables$delegate.getValue();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // clear disposes every held subscription but leaves the container usable.
        getDisposables().clear();
        Lifecycle lifecycle = this.lifecycle;
        if (lifecycle != null) {

            lifecycle.removeObserver(this);
        }
    }

}
