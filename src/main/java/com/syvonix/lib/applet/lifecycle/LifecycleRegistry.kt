package com.syvonix.lib.applet.lifecycle

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The observers of one activity's lifecycle (kept by its LifecycleFragment) and the state reached.
 * Observers added after a step are not told of it afterwards.
 */
class LifecycleRegistry {

    private val observers = CopyOnWriteArrayList<LifecycleObserver>()

    @Volatile
    var currentState: Lifecycle.State = Lifecycle.State.INITIALIZED
        private set

    fun addObserver(observer: LifecycleObserver) {
        if (!observers.contains(observer)) observers.add(observer)
    }

    fun removeObserver(observer: LifecycleObserver) {
        observers.remove(observer)
    }

    internal fun dispatch(state: Lifecycle.State, step: (LifecycleObserver) -> Unit) {
        currentState = state
        observers.forEach(step)
        if (state == Lifecycle.State.DESTROYED) observers.clear()
    }
}
