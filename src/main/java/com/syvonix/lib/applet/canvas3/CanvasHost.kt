package com.syvonix.lib.applet.canvas3

import android.graphics.Bitmap
import com.eclipsesource.v8.V8

/** A game canvas as the game's JS runtime sees it (WebCanvasView); CanvasHostManager keeps them by id. */
interface CanvasHost {
    val v8: V8
    var canvasId: String
    val bitmap: Bitmap
    val pixelRatioX: Float
    val pixelRatioY: Float

    /** Puts this canvas (as "canvas") into the runtime. */
    fun bindToV8(v8: V8)

    fun getStyle(): CanvasStyle
}
