/*
 * Builds a named step that records a transform state, with parameters taken from the a to f values
 * of the first JSON object.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import org.json.JSONArray

internal class StateStepFactory(private val context: Canvas2DContext) :
    Function2<String, JSONArray, DrawStep> {
    override fun invoke(method: String, data: JSONArray): DrawStep {
        // Values are passed as a, d, c, b, e, f, so the State constructor's parameter order must
        // match this sequence. A missing key gives NaN.
        return context.thePath(
            onGetParams = {
                Canvas2DContext.State(
                    data.getJSONObject(0).let {
                        it.optDouble("a").toFloat()
                    },
                    data.getJSONObject(0).let {
                        it.optDouble("d").toFloat()
                    },
                    data.getJSONObject(0).let {
                        it.optDouble("c").toFloat()
                    },
                    data.getJSONObject(0).let {
                        it.optDouble("b").toFloat()
                    },
                    data.getJSONObject(0).let {
                        it.optDouble("e").toFloat()
                    },
                    data.getJSONObject(0).let {
                        it.optDouble("f").toFloat()
                    },
                )
            },
            onDraw = { canvas, paint, path, params ->
                val state = context.onDrawStates.lastState
                if (state != null) {
                    // The previous pending state's matrix is applied to the path before the new
                    // state replaces it.
                    path.transform(state.matrix)
                }
                context.onDrawStates.lastState = params
            })
            .apply {
                this.name = method
            }
    }
}
