/*
 * Builds the path step for an arcTo command, whose drawing adds a rounded corner to the path.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import org.json.JSONArray

/**
 * The method argument is unused; missing entries reach the corner as NaN.
 */
internal class ArcToStepFactory(private val context: Canvas2DContext) : (String, JSONArray) -> DrawStep {

    /**
     * ArcTo step: parameters from ArcToParamsFactory, drawing by ArcToDraw.
     */
    override operator fun invoke(method: String, data: JSONArray): DrawStep = context.thePath(
            ArcToParamsFactory(data),
            ArcToDraw
    )
}
