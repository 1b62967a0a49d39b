/*
 * Makes a single step that closes the current contour of the shared path, joining its last point
 * back to its start.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import org.json.JSONArray

internal class ClosePathStepFactory(private val context: Canvas2DContext) :
    Function2<String, JSONArray, DrawStep> {
    override fun invoke(method: String, data: JSONArray): DrawStep {
        return context.thePath { canvas, paint, path ->
            path.close()
        }
    }
}
