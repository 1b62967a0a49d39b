/*
 * Makes a single step that empties the shared path, so the next commands start a fresh path with
 * no segments.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import org.json.JSONArray

internal class ResetPathStepFactory(private val context: Canvas2DContext) :
    Function2<String, JSONArray, DrawStep> {
    override fun invoke(method: String, data: JSONArray): DrawStep {
        return context.thePath { canvas, paint, path ->
            path.reset()
        }
    }
}
