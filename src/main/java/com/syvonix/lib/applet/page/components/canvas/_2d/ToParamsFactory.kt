/*
 * Reads a point from JSON indexes 0 and 1. A missing or non-numeric value becomes 0, so [5] gives
 * x 5 and y 0.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import org.json.JSONArray

internal class ToParamsFactory(private val data: JSONArray) :
    Function0<Canvas2DContext.To> {
    override fun invoke(): Canvas2DContext.To {
        return Canvas2DContext.To(
            data.optDouble(0, 0.0).toFloat(),
            data.optDouble(1, 0.0).toFloat()
        )
    }
}
