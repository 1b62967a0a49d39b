/*
 * Builds ArcTo parameters from the first five numbers of the JSON array, passed in order to the
 * constructor on each invocation; missing entries become NaN.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import org.json.JSONArray

internal class ArcToParamsFactory(private val data: JSONArray) : () -> Canvas2DContext.ArcTo {
    override operator fun invoke(): Canvas2DContext.ArcTo {
        return Canvas2DContext.ArcTo(
                data.optDouble(0).toFloat(),
                data.optDouble(1).toFloat(),
                data.optDouble(2).toFloat(),
                data.optDouble(3).toFloat(),
                data.optDouble(4).toFloat()
        )
    }
}
