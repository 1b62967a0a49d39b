/*
 * Hands the host fragment's lifecycle callbacks to its LifecycleRegistry, which records the state
 * and calls the matching step on each observer. Going up (create, start, resume), super runs
 * first; going down (pause, stop, destroy), observers hear the step before super does.
 */
package com.syvonix.lib.applet.lifecycle

import android.os.Bundle
import androidx.fragment.app.Fragment

/** A fragment without a view, added to an activity to hand its lifecycle to a LifecycleRegistry. */
class LifecycleFragment : Fragment() {

    val lifecycleRegistry = LifecycleRegistry()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleRegistry.dispatch(Lifecycle.State.CREATED) { it.onCreate() }
    }

    override fun onStart() {
        super.onStart()
        lifecycleRegistry.dispatch(Lifecycle.State.STARTED) { it.onStart() }
    }

    override fun onResume() {
        super.onResume()
        lifecycleRegistry.dispatch(Lifecycle.State.RESUMED) { it.onResume() }
    }

    override fun onPause() {
        // Pausing records STARTED and stopping records CREATED: the state falls back to the one
        // below the step being left, mirroring the way up.
        lifecycleRegistry.dispatch(Lifecycle.State.STARTED) { it.onPause() }
        super.onPause()
    }

    override fun onStop() {
        lifecycleRegistry.dispatch(Lifecycle.State.CREATED) { it.onStop() }
        super.onStop()
    }

    override fun onDestroy() {
        lifecycleRegistry.dispatch(Lifecycle.State.DESTROYED) { it.onDestroy() }
        super.onDestroy()
    }
}
