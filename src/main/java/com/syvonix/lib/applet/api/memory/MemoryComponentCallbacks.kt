/*
 * Base for memory callbacks that ignores configuration changes and low-memory calls, so subclasses
 * only implement onTrimMemory.
 */
package com.syvonix.lib.applet.api.memory

import android.content.ComponentCallbacks2
import android.content.res.Configuration

abstract class MemoryComponentCallbacks : ComponentCallbacks2 {

    override fun onConfigurationChanged(newConfig: Configuration) {
        // do nothing
    }

    override fun onLowMemory() {
        // do nothing
    }
}
