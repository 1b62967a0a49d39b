/*
 * Builds the path step for a bezierCurveTo command, a cubic curve appended from the current point.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import org.json.JSONArray

/**
 * The method argument is unused; the six coordinates are parsed only when the params factory is
 * invoked.
 */
internal class BezierCurveToStepFactory(private val context: Canvas2DContext) : (String, JSONArray) -> DrawStep {

    /**
     * Bezier step: parameters from BezierCurveToParamsFactory, drawing by BezierCurveToDraw.
     */
    override operator fun invoke(method: String, data: JSONArray): DrawStep = context.thePath(
            BezierCurveToParamsFactory(data),
            BezierCurveToDraw
    )
}
