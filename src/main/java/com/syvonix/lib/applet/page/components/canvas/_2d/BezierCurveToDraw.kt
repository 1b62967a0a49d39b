/*
 * Appends a cubic curve from the current point through both control points to (x, y); canvas and
 * paint are unused.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas
import com.syvonix.lib.applet.graphics.path.ArcPath

internal val BezierCurveToDraw = { _: Canvas, _: MyPaint, path: ArcPath, params: Canvas2DContext.BezierCurveTo ->
    path.cubicTo(params.cp1x, params.cp1y, params.cp2x, params.cp2y, params.x, params.y)
}
