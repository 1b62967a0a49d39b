/*
 * Turns a stroke command into a named DrawStepGroup. The parsed steps are wrapped so that the path
 * starts empty. A closing step applies any last recorded state's transform and then strokes the
 * path with the stroke form of the paint. When the scale-only matrix step is added, it goes in
 * front of the reset, so it runs first.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Matrix
import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStepGroup
import org.json.JSONArray

internal class StrokePathGroupFactory(private val context: Canvas2DContext) : (String, JSONArray) -> DrawStepGroup {

    override operator fun invoke(method: String, data: JSONArray): DrawStepGroup {
        val steps = ArrayList<DrawStep>(context.parse(data))
        // An empty parse yields an empty group with no reset step and no stroke step.
        if (steps.isNotEmpty()) {
            if (steps[0].name != "beginPath") {
                steps.add(0, context.thePath { _, _, path ->
                    path.reset()
                })
            }
            if (context.hasAction(steps, "state")) {
                steps.add(0, Canvas2DContext.CreateExtraAction.builder { Matrix() }
                        .onDraw { canvas, _, matrix ->
                            canvas.getMatrix(matrix)
                            // The matrix read from the canvas is discarded; only the context scale
                            // stays set.
                            matrix.reset()
                            matrix.postScale(context.xScale, context.yScale)
                            canvas.setMatrix(matrix)
                        }.createStep(context))
            }
            steps.add(context.thePath { canvas, paint, path ->
                context.onDrawStates.lastState?.let {
                    val matrix = it.matrix
                    canvas.getMatrix(matrix)
                    matrix.reset()
                    matrix.postScale(it.scaleX * context.xScale, it.scaleY * context.yScale)
                    matrix.postSkew(it.skewX, it.skewY)
                    matrix.postTranslate(it.translateX * context.xScale, it.translateY * context.yScale)
                    canvas.setMatrix(matrix)
                }

                canvas.drawPath(path, paint.toStrokePaint())
                // Clearing the state stops the next stroke from reusing this transform.
                context.onDrawStates.lastState = null
            })
        }
        return DrawStepGroup(steps).also {
            it.name = method
        }
    }
}
