package com.syvonix.lib.applet.canvas.element

import android.content.Context
import android.graphics.Canvas
import com.syvonix.lib.applet.canvas.CanvasContext
import com.syvonix.lib.applet.utils.CanvasSize
import com.syvonix.lib.applet.utils.SizeF

/**
 * A canvas of a page (on screen, embedded or offscreen): where its context draws, its pixel size
 * and its logical size.
 */
interface CanvasElement {
    val canvasId: String
    val androidContext: Context
    val androidCanvas: Canvas
    val canvasContext: CanvasContext
    val physicalSize: CanvasSize
    val logicSize: SizeF

    /** Whether drawing can happen now (the surface is valid). */
    val enabled: Boolean

    /** 0 for a canvas shown on the page; an offscreen canvas has no shadow canvas. */
    val screenType: Int

    /** Pixels per logical unit; the screen density while the logical size is unknown. */
    val densityX: Float
        get() = if (logicSize.width > 0) physicalSize.width / logicSize.width
        else androidContext.resources.displayMetrics.density

    val densityY: Float
        get() = if (logicSize.height > 0) physicalSize.height / logicSize.height
        else androidContext.resources.displayMetrics.density

    /** Sets the logical size. */
    fun onResize(width: Float, height: Float)

    /** Posts what was drawn. */
    fun unlockAndPost()
}
