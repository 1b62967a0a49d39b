/*
 * Turns a clip call's JSON data into one named step group whose steps trace a path and then clip
 * the canvas to it. Parsing runs with the context's isClipping flag set. The final step reads and
 * clears the lastState left by state steps.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas
import android.graphics.Matrix
import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStepGroup
import org.json.JSONArray

internal class ClipPathGroupFactory(private val context: Canvas2DContext) :
    Function2<String, JSONArray, DrawStepGroup> {
    override fun invoke(method: String, data: JSONArray): DrawStepGroup {
        context.isClipping = true
        context.clipPath.reset()
        val steps = context.parse(data).toMutableList()
        if (steps.isNotEmpty()) {
            if (context.hasAction(steps, "state")) {
                // When hasAction finds a state step, this step is put first. It resets the canvas
                // matrix to the plain xScale and yScale before any path commands run.
                val createState = Canvas2DContext.CreateExtraAction.builder { Matrix() }
                val setStateMatrix = { canvas: Canvas, paint: MyPaint, t: Matrix ->
                    canvas.getMatrix(t)
                    t.reset()
                    t.postScale(context.xScale, context.yScale)
                    canvas.setMatrix(t)
                }
                steps.add(0, createState.onDraw(setStateMatrix).createStep(context))
            }

            // A close is added only when no closePath step is found anywhere in the list.
            if (!context.hasAction(steps, "closePath") && steps.last().name != "closePath") {
                steps.add(
                    context.thePath { canvas, paint, path ->
                        path.close()
                    }
                )
            }
            val saveCanvas = context.thePath { canvas, paint, path ->
                val save = canvas.save()
                // clipSaveCount is set only while it is negative, so the first clip's save count
                // is kept.
                if (context.clipSaveCount < 0) {
                    context.clipSaveCount = save
                }
                val state = context.onDrawStates.lastState
                if (state != null) {
                    val m = state.matrix
                    canvas.getMatrix(m)
                    m.reset()
                    // Example: scaleX 2 with xScale 3 gives a horizontal scale of 6, and
                    // translateX 10 becomes 30 pixels.
                    m.postScale(state.scaleX * context.xScale, state.scaleY * context.yScale)
                    m.postSkew(state.skewX, state.skewY)
                    m.postTranslate(state.translateX * context.xScale, state.translateY * context.yScale)
                    canvas.setMatrix(m)
                }
                canvas.clipPath(path)
                path.reset()
                // Clearing lastState keeps a state from carrying into the next clip or fill.
                context.onDrawStates.lastState = null
            }

            steps.add(saveCanvas)
        }
        context.isClipping = false
        return DrawStepGroup(steps).apply {
            this.name = method
        }
    }
}
