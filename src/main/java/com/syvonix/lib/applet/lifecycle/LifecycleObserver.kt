package com.syvonix.lib.applet.lifecycle

/** Told of each lifecycle step of the activity that a LifecycleRegistry follows. */
interface LifecycleObserver {
    fun onCreate() {}
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onDestroy() {}
}
