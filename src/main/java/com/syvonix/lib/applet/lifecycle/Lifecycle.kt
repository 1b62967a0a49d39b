package com.syvonix.lib.applet.lifecycle

/** The states a LifecycleRegistry passes through, in order. */
class Lifecycle private constructor() {

    enum class State {
        DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED;

        fun isAtLeast(state: State): Boolean = this >= state
    }
}
