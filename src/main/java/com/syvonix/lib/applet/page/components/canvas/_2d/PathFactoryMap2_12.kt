/*
 * Wraps a bezierCurveTo command as a path step, with PathFactoryMap2_12_1 reading the data and
 * PathFactoryMap2_12_2 drawing it.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import org.json.JSONArray

internal class PathFactoryMap2_12(private val context: Canvas2DContext) : (String, JSONArray) -> DrawStep {

    override operator fun invoke(method: String, data: JSONArray): DrawStep = context.thePath(
            PathFactoryMap2_12_1(data),
            PathFactoryMap2_12_2
    )
}
