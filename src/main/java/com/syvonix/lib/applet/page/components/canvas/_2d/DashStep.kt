/*
 * Turns a JSON argument array of the form [intervals, phase] into a draw step. Its extra value is
 * a DashPathEffect built by createExtra, and SetDashPathEffect applies it to the paint at draw
 * time.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.DashPathEffect

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep

import org.json.JSONArray

internal class DashStep(val owner: Canvas2DContext) : (String, JSONArray) -> DrawStep {

    override fun invoke(method: String, jsonArray: JSONArray): DrawStep {
        return Canvas2DContext.CreateExtraAction.builder(
            createExtra = {
                val segments = jsonArray.getJSONArray(0)
                val size = segments.length()
                val intervals = FloatArray(size) {
                    // optDouble gives NaN for a missing or non-numeric entry, so such an interval
                    // becomes Float.NaN.
                    segments.optDouble(it).toFloat()
                }
                val phase = jsonArray.optDouble(1).toFloat()
                DashPathEffect(intervals, phase)
            }
        ).onDraw(SetDashPathEffect)
            .createStep(owner)
    }
}
