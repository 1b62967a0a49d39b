/*
 * Builds the path step for a quadraticCurveTo command, appending a curve with one control point.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import org.json.JSONArray

/**
 * The method argument is unused; cpx, cpy, x and y are read from data only when the params factory
 * runs.
 */
internal class QuadraticCurveToStepFactory(private val context: Canvas2DContext) : (String, JSONArray) -> DrawStep {

    /**
     * Quadratic step: parameters from QuadraticCurveToParamsFactory, drawing by QuadraticCurveToDraw.
     */
    override operator fun invoke(method: String, data: JSONArray): DrawStep = context.thePath(
            QuadraticCurveToParamsFactory(data),
            QuadraticCurveToDraw
    )
}
