/*
 * Turns a fill call's JSON data into one named step group that builds a path and then fills it
 * with the fill version of the paint. Unlike clip, it neither saves the canvas nor sets
 * isClipping.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas
import android.graphics.Matrix
import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStepGroup
import org.json.JSONArray

internal class FillPathGroupFactory(private val context: Canvas2DContext) :
    Function2<String, JSONArray, DrawStepGroup> {
    override fun invoke(method: String, data: JSONArray): DrawStepGroup {
        val steps = context.parse(data).toMutableList()
        if (steps.isNotEmpty()) {
            // Without a leading beginPath, a reset step is put first so earlier path segments are
            // not filled again.
            if (steps[0].name != "beginPath") {
                steps.add(
                    0,
                    context.thePath { canvas, paint, path ->
                        path.reset()
                    }
                )
            }

            if (context.hasAction(steps, "state")) {
                val createState = Canvas2DContext.CreateExtraAction.builder { Matrix() }
                val setStateMatrix = { canvas: Canvas, paint: MyPaint, t: Matrix ->
                    canvas.getMatrix(t)
                    t.reset()
                    t.postScale(context.xScale, context.yScale)
                    canvas.setMatrix(t)
                }
                // This is inserted at index 0 after the reset step was added, so the matrix reset
                // runs before the path reset.
                steps.add(0, createState.onDraw(setStateMatrix).createStep(context))
            }

            // Only the last step is checked here, so a list with a closePath earlier on still gets
            // a close appended.
            if (steps.last().name != "closePath") {
                steps.add(
                    context.thePath { canvas, paint, path ->
                        path.close()
                    }
                )
            }

            val fill = context.thePath { canvas, paint, path ->
                val state = context.onDrawStates.lastState
                if (state != null) {
                    val m = state.matrix
                    canvas.getMatrix(m)
                    m.reset()
                    m.postScale(state.scaleX * context.xScale, state.scaleY * context.yScale)
                    m.postSkew(state.skewX, state.skewY)
                    m.postTranslate(state.translateX * context.xScale, state.translateY * context.yScale)
                    canvas.setMatrix(m)
                }
                // The path is drawn with whatever matrix the canvas now holds. That is the state's
                // transform if one was pending, otherwise the matrix left by earlier steps.
                canvas.drawPath(path, paint.toFillPaint())
                context.onDrawStates.lastState = null
            }

            steps.add(fill)
        }

        return DrawStepGroup(steps).apply {
            this.name = method
        }
    }
}
