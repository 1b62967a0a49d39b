/*
 * Builds QuadraticCurveTo parameters from the first four numbers of the JSON array, passed in
 * order on each invocation; absent or non-numeric entries become NaN.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import org.json.JSONArray

internal class QuadraticCurveToParamsFactory(private val data: JSONArray) : () -> Canvas2DContext.QuadraticCurveTo {
    override operator fun invoke(): Canvas2DContext.QuadraticCurveTo {
        return Canvas2DContext.QuadraticCurveTo(
                data.optDouble(0).toFloat(),
                data.optDouble(1).toFloat(),
                data.optDouble(2).toFloat(),
                data.optDouble(3).toFloat()
        )
    }
}
