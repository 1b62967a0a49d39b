/*
 * Path-reset drawing step: ignores the canvas and paint and only calls reset on the given ArcPath.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas
import com.syvonix.lib.applet.graphics.path.ArcPath

object PathResetAction : (Canvas, MyPaint, ArcPath) -> Unit {
    override fun invoke(canvas: Canvas, paint: MyPaint, path: ArcPath) {
        path.reset()
    }
}
