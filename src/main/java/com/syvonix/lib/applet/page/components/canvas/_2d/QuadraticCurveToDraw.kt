/*
 * Appends a quadratic curve from the current point through one control point to (x, y); canvas and
 * paint are unused.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas
import com.syvonix.lib.applet.graphics.path.ArcPath

internal val QuadraticCurveToDraw = { _: Canvas, _: MyPaint, path: ArcPath, params: Canvas2DContext.QuadraticCurveTo ->
    path.quadTo(params.cpx, params.cpy, params.x, params.y)
}
