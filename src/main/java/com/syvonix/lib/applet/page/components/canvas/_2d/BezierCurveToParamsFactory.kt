/*
 * Builds BezierCurveTo parameters from the first six numbers of the JSON array, passed in order to
 * the constructor on each invocation; absent or non-numeric entries become NaN floats.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import org.json.JSONArray

internal class BezierCurveToParamsFactory(private val data: JSONArray) : () -> Canvas2DContext.BezierCurveTo {
    override operator fun invoke(): Canvas2DContext.BezierCurveTo {
        return Canvas2DContext.BezierCurveTo(
                data.optDouble(0).toFloat(),
                data.optDouble(1).toFloat(),
                data.optDouble(2).toFloat(),
                data.optDouble(3).toFloat(),
                data.optDouble(4).toFloat(),
                data.optDouble(5).toFloat()
        )
    }
}
