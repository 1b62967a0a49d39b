package com.syvonix.lib.applet.page.components.canvas

import android.content.Context
import android.graphics.Bitmap
import org.json.JSONObject

/**
 * A canvas that pages and scripts draw on: a canvas view on a page or an off-screen canvas. Sizes
 * are in dp; the pixel ratio turns them into pixels (the display density unless a canvas says
 * otherwise).
 */
interface ICanvas {

    val canvasId: String

    /** What the canvas shows now. */
    val bitmap: Bitmap

    val canvasContext: ICanvasContext

    val widthDp: Float

    val heightDp: Float

    val pixelRatioX: Float
        get() = getContext().resources.displayMetrics.density

    val pixelRatioY: Float
        get() = getContext().resources.displayMetrics.density

    fun getContext(): Context

    fun getContext(type: String, json: JSONObject?): ICanvasContext

    /** Shows what has been drawn. */
    fun renderer()
}
