package com.syvonix.lib.applet.canvas.style

import android.content.Context

/**
 * A canvas element's style as a game's script sets it: width and height as CSS lengths ("300px",
 * "300"), in the page's CSS pixels (dp).
 */
interface CanvasStyle {
    val width: String
    val height: String

    companion object {
        /** The style's width in device pixels; a width that is not a length gives 0. */
        fun resolveWidth(style: CanvasStyle, context: Context): Int = toPixels(style.width, context)

        fun resolveHeight(style: CanvasStyle, context: Context): Int = toPixels(style.height, context)

        private fun toPixels(length: String, context: Context): Int {
            val dp = length.trim().removeSuffix("px").trim().toFloatOrNull() ?: return 0
            return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
        }
    }
}
