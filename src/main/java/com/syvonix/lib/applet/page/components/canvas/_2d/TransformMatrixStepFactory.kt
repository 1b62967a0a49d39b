/*
 * Replaces the canvas matrix with one built only from the call's six numbers and canvas2d's size
 * scale, so any earlier transform is discarded. onCreateExtra reads the numbers into a Transform
 * with its own Matrix, using the same index order as TransformCanvasStepFactory. onDraw resets
 * that Matrix, applies scale, skew and translation, and installs it with setMatrix.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas
import android.graphics.Matrix
import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import org.json.JSONArray

/**
 * Canvas 矩阵变幻功能（以新矩阵为准）
 *
 * @see Canvas2DContext.Transform
 */
internal class TransformMatrixStepFactory(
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
                    // reset clears everything, including the size scale applied by a size change.
                    // That is why xScale and yScale are multiplied back into the scale below.
                    reset()
                    // For example, scaleX 1 with xScale 3 gives an x factor of 3, the same as
                    // after a size change alone.
                    postScale(t.scaleX * canvas2d.xScale, t.scaleY * canvas2d.yScale)
                    postSkew(t.skewX, t.skewY)
                    // Translation is scaled by the same factors, so a translateX of 10 with xScale
                    // 3 moves the drawing 30 pixels.
                    postTranslate(t.translateX * canvas2d.xScale, t.translateY * canvas2d.yScale)
                }
                canvas.setMatrix(t.matrix)
            }
        })
    }

}
