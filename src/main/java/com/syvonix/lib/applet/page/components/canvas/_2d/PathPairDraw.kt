package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas
import com.syvonix.lib.applet.graphics.canvas.path.Path

/**
 * Unpacks a (path, params) pair and hands both to the draw callback.
 */
internal class PathPairDraw<T>(
    private val onDraw: (Canvas, MyPaint, Path, T) -> Unit
) : (Canvas, MyPaint, Pair<Path, T>) -> Unit {
    /**
     * Adapts a callback that takes the path and params separately to one taking the pair: first is
     * the path, second the params.
     */
    override fun invoke(canvas: Canvas, canvasPaint: MyPaint, pair: Pair<Path, T>) = onDraw(canvas, canvasPaint, pair.first, pair.second)
}
