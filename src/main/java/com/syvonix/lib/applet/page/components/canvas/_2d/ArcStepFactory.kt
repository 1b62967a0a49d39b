/*
 * Builds the path step for an arc command from its JSON arguments.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import org.json.JSONArray

/**
 * The method argument is unused; data stays unparsed until ArcParamsFactory is invoked.
 */
internal class ArcStepFactory(private val context: Canvas2DContext) : (String, JSONArray) -> DrawStep {

    /**
     * Arc step: parameters from ArcParamsFactory, drawing by ArcDraw.
     */
    override operator fun invoke(method: String, data: JSONArray): DrawStep = context.thePath(
            ArcParamsFactory(data),
            ArcDraw
    )
}
