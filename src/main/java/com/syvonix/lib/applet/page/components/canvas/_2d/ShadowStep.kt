/*
 * Builds a draw step from arguments shaped [offsetX, offsetY, blur, [r, g, b, a]]. createExtra
 * packs them into a ShadowLayer, and SetShadowLayer applies that to the paint at draw time.
 * getJSONArray(3) throws if the color array is absent.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Color

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep

import org.json.JSONArray

internal class ShadowStep(val owner: Canvas2DContext) : (String, JSONArray) -> DrawStep {

    override fun invoke(method: String, jsonArray: JSONArray): DrawStep {
        return Canvas2DContext.CreateExtraAction.builder(
            createExtra = {
                val offsetX = jsonArray.optDouble(0).toFloat()
                val offsetY = jsonArray.optDouble(1).toFloat()
                val blur = jsonArray.optDouble(2).toFloat()
                val color = jsonArray.getJSONArray(3).let { obj ->
                    val r = obj.optInt(0)
                    val g = obj.optInt(1)
                    val b = obj.optInt(2)
                    val a = obj.optInt(3)
                    // The JSON color is ordered red, green, blue, alpha, but Color.argb takes
                    // alpha first. For example, [255, 0, 0, 128] gives half-opaque red. optInt
                    // defaults a missing entry to 0, so a missing alpha makes the shadow fully
                    // transparent.
                    Color.argb(a, r, g, b)
                }
                Canvas2DContext.ShadowLayer(blur, offsetX, offsetY, color)
            }
        ).onDraw(SetShadowLayer)
            .createStep(owner)
    }
}
