package com.syvonix.lib.applet.widget.video.player.danmaku.controller

import android.graphics.Canvas
import android.view.Surface

/** The surface a [Controller] draws its frames on. */
class SurfaceTarget(private val surface: Surface) {

    /** Draws one frame; does nothing once the surface is gone. */
    fun drawFrame(block: (Canvas) -> Unit) {
        if (!surface.isValid) return
        val canvas = try {
            surface.lockCanvas(null)
        } catch (e: Exception) {
            return
        } ?: return
        try {
            block(canvas)
        } finally {
            surface.unlockCanvasAndPost(canvas)
        }
    }
}
