/*
 * Begins a new subpath of the shared path at the point from the To parameters, without drawing a
 * line.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas
import com.syvonix.lib.applet.graphics.path.ArcPath

internal object MoveToAction : Function4<Canvas, MyPaint, ArcPath, Canvas2DContext.To, Unit> {
    override fun invoke(canvas: Canvas, paint: MyPaint, path: ArcPath, params: Canvas2DContext.To) {
        path.moveTo(params.x, params.y)
    }
}
