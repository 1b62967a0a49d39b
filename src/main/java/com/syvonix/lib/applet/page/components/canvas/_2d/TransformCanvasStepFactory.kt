/*
 * Composes a transform onto the canvas's current matrix. onCreateExtra reads six numbers into a
 * Transform that carries its own Matrix. onDraw copies the canvas matrix into that Matrix,
 * post-applies scale, skew and translation, then installs the result, so each step builds on the
 * ones before it.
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
                // The entries are passed in the order 0, 3, 2, 1, 4, 5, with 1 and 3 swapped. The
                // constructor's parameter order decides which property receives each entry.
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
                    canvas.getMatrix(this)
                    postScale(t.scaleX, t.scaleY)
                    postSkew(t.skewX, t.skewY)
                    // A post-applied translation acts in pixel space, so it is multiplied by the
                    // size scale. For example, translateX 10 with xScale 3 shifts the drawing 30
                    // pixels.
                    postTranslate(t.translateX * canvas2d.xScale, t.translateY * canvas2d.yScale)
                }
                canvas.setMatrix(t.matrix)
            }
        })
    }

}
