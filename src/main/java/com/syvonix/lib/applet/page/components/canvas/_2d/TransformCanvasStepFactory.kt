/*
 * Creates a DrawStep for a canvas transform call. The six JSON numbers are read into a Transform
 * that carries its own Matrix. Drawing composes that transform onto the matrix the canvas already
 * holds rather than replacing it.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas
import android.graphics.Matrix
import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import org.json.JSONArray

/**
 * Canvas 矩阵变幻功能（以旧矩阵为准）
 *
 * @see Canvas2DContext.Transform
 */
internal class TransformCanvasStepFactory(
    private val canvas2d: Canvas2DContext
) : (
    String,
    JSONArray
) -> DrawStep {

    override fun invoke(
        method: String,
        data: JSONArray
    ): DrawStep {
        return canvas2d.newStep(object : Canvas2DContext.CreateExtraAction<Canvas2DContext.Transform>() {
            override fun onCreateExtra(): Canvas2DContext.Transform {
                // Array indices go to the constructor in the order 0, 3, 2, 1, 4, 5, and absent
                // entries become NaN through optDouble.
                return Canvas2DContext.Transform(
                    data.optDouble(0).toFloat(),
                    data.optDouble(3).toFloat(),
                    data.optDouble(2).toFloat(),
                    data.optDouble(1).toFloat(),
                    data.optDouble(4).toFloat(),
                    data.optDouble(5).toFloat(),
                    Matrix()
                )
            }

            override fun onDraw(canvas: Canvas, paint: MyPaint, t: Canvas2DContext.Transform) {
                t.matrix.run {
                    // getMatrix overwrites this Matrix on each draw, so nothing from an earlier
                    // draw lingers in it.
                    canvas.getMatrix(this)
                    // Pre operations act in the canvas's current units, before the old matrix, so
                    // translation is not scaled here: translateX 10 with xScale 2 still moves 20 px.
                    preTranslate(t.translateX, t.translateY)
                    // Because every step is pre-concatenated, points are scaled first, then
                    // skewed, then translated. With an identity old matrix, translate (10,0) and
                    // scale 2, the point (5,0) becomes (10,0), then (20,0).
                    preSkew(t.skewX, t.skewY)
                    preScale(t.scaleX, t.scaleY)
                }
                canvas.setMatrix(t.matrix)
            }
        })
    }

}
