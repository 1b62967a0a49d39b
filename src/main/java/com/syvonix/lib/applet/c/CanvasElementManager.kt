/*
 * Keeps canvas elements in a map keyed by canvasId; getInstance gets a manager for an Activity
 * through an ActivityScope. createCanvasContext builds an OffscreenCanvas of width by height,
 * registers it and returns it, so later getCanvas calls with that id find it.
 */
package com.syvonix.lib.applet.c

import android.app.Activity
import com.syvonix.lib.applet.canvas.element.CanvasElement
import com.syvonix.lib.applet.canvas.offscreen.OffscreenCanvas
import com.syvonix.lib.applet.utils.ActivityScope
import com.syvonix.lib.applet.utils.CanvasSize

class CanvasElementManager private constructor(private val activity: Activity){

    private val canvas2dMap by lazy { HashMap<String, CanvasElement>() }

    fun getCanvas(canvasId: String): CanvasElement? {
        return canvas2dMap[canvasId]
    }

    fun removeCanvas(canvas: CanvasElement) {
        // Removal goes by id, so this drops whichever element is currently registered under
        // canvas.canvasId.
        canvas2dMap.remove(canvas.canvasId)
    }

    fun createCanvasContext(canvasId: String, width: Int, height: Int): OffscreenCanvas {
        val canvas = OffscreenCanvas(activity, canvasId, CanvasSize(width, height));
        addCanvas(canvas)
        return canvas
    }

    fun addCanvas(canvas: CanvasElement) {
        // A later canvas with the same id replaces the earlier entry.
        canvas2dMap[canvas.canvasId] = canvas
    }

    val isReady: Boolean
        get() = true

    companion object {
        private val scope by lazy { ActivityScope<CanvasElementManager>() }
        fun getInstance(activity: Activity): CanvasElementManager = scope.get(activity) { CanvasElementManager(it) }
    }

}
