/*
 * Wraps a quadraticCurveTo command as a path step, with PathFactoryMap2_13_1 reading the data and
 * PathFactoryMap2_13_2 drawing it.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import org.json.JSONArray

internal class PathFactoryMap2_13(private val context: Canvas2DContext) : (String, JSONArray) -> DrawStep {

    override operator fun invoke(method: String, data: JSONArray): DrawStep = context.thePath(
            PathFactoryMap2_13_1(data),
            PathFactoryMap2_13_2
    )
}
