/*
 * Hands an arcTo call's two points and radius to the path's addRoundCorner; canvas and paint are
 * unused.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas
import com.syvonix.lib.applet.graphics.path.ArcPath

internal val ArcToDraw = { _: Canvas, _: MyPaint, path: ArcPath, params: Canvas2DContext.ArcTo ->
    path.addRoundCorner(params.x1, params.y1, params.x2, params.y2, params.radius)
}
