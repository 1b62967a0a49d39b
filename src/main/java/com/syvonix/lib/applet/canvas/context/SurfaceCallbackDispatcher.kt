/*
 * Forwards surface and lifecycle events from the base callback to the listeners held by the shared
 * hub, and detach to the hub's canvas context when one is set. Pause, surface creation and surface
 * destruction are dispatched inside post, while resume is dispatched directly.
 */
package com.syvonix.lib.applet.canvas.context

import android.view.SurfaceHolder
import com.syvonix.lib.applet.render.thread.SurfaceCallbackBase

internal class SurfaceCallbackDispatcher(
    val hub: SurfaceEventHub
) : SurfaceCallbackBase() {

    override fun onDetach() {
        hub.canvasContext?.also {
            it.onDetach()
        }
    }

    override fun onPause() {
        super.onPause()
        post {
            // Iterates a fresh copy so a listener can change hub.listeners during dispatch; the
            // trailing clear empties only that copy.
            hub.listeners.toMutableList().onEach {
                it.onPause()
            }.clear()
        }
    }

    override fun onResume() {
        super.onResume()
        hub.listeners.toMutableList().onEach {
            it.onResume()
        }.clear()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        super.surfaceCreated(holder)
        post {
            hub.listeners.toMutableList().onEach {
                it.onSurfaceCreated()
            }.clear()
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        super.surfaceDestroyed(holder)
        post {
            hub.listeners.toMutableList().onEach {
                it.onSurfaceDestroyed()
            }.clear()
        }
    }

}
