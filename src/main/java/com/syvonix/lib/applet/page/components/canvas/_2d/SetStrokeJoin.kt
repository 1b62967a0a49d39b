/*
 * Stateless draw callback that maps a line-join name onto the paint's Paint.Join.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas
import android.graphics.Paint

internal object SetStrokeJoin : (Canvas, MyPaint, String?) -> Unit {

    override fun invoke(canvas: Canvas, paint: MyPaint, join: String?) {
        // Names outside LINE_JOINS leave the join unchanged, and the !! depends on this check. An
        // accepted name such as "round" is upper-cased to match ROUND.
        if (Canvas2DContext.LINE_JOINS.contains(join)) {
            paint.strokeJoin = Paint.Join.valueOf(join!!.uppercase())
        }
    }
}
