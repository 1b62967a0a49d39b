/*
 * Adds one context arc to the shared path, ignoring canvas and paint; each arcTo passes false, so
 * the arc is joined to the path's current point.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas
import com.syvonix.lib.applet.graphics.path.ArcPath
import kotlin.math.absoluteValue

internal val ArcDraw = { _: Canvas, _: MyPaint, path: ArcPath, params: Canvas2DContext.Arc ->
    // A whole-turn sweep is drawn as two half arcs
    if (params.sweepDegrees.absoluteValue % 360 == 0f) {
        // Example: a sweep of -360 from 90 gives two -180 arcs, one from 90 and one from -90; a
        // zero sweep also lands here.
        val arcSweepAngle = params.sweepDegrees / 2
        path.arcTo(
                params.rect, params.startDegrees, arcSweepAngle,
                false
        )
        path.arcTo(
                params.rect, params.startDegrees + arcSweepAngle, arcSweepAngle,
                false
        )
    } else {
        path.arcTo(
                params.rect, params.startDegrees, params.sweepDegrees,
                false
        )
    }
}
