/*
 * Clears every contour from the shared path; canvas and paint are unused.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas
import com.syvonix.lib.applet.graphics.path.ArcPath

internal val ResetPathDraw = { _: Canvas, _: MyPaint, path: ArcPath ->
    path.reset()
}
