/*
 * Turns a JSON argument array [x, y, radius, start, end, anticlockwise] into an Arc with a start
 * angle and a signed sweep in degrees, read each time the factory is invoked; missing numbers
 * become NaN and a missing flag becomes false.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import org.json.JSONArray

internal class ArcParamsFactory(private val data: JSONArray) : () -> Canvas2DContext.Arc {
    override operator fun invoke(): Canvas2DContext.Arc {
        val x = data.optDouble(0).toFloat()
        val y = data.optDouble(1).toFloat()
        val radius = data.optDouble(2).toFloat()
        val startRadian = data.optDouble(3)
        val endRadian = data.optDouble(4) % 360.0
        val anticlockwise = data.optBoolean(5)
        val startDegrees = Math.toDegrees(startRadian % 360.0).toFloat()
        val endDegrees = Math.toDegrees(endRadian).toFloat()
        var sweepDegrees = endDegrees - startDegrees
        if (sweepDegrees != 0f) {
            // Folds the sweep into [0, 360): start 90, end 0, clockwise gives -90, then 270.
            val realSweep = ((sweepDegrees % 360f) + 360f) % 360f
            // Whole turns keep their direction as a full circle
            if (realSweep == 0.0f) {
                sweepDegrees = if (anticlockwise) -360f else 360f
            } else {
                sweepDegrees = if (anticlockwise) {
                    // Anticlockwise sweeps turn negative: 0 to 90 becomes -270.
                    realSweep - 360f
                } else {
                    if (sweepDegrees < 0f) realSweep else sweepDegrees
                }
            }
        }
        return Canvas2DContext.Arc(
                x,
                y,
                radius,
                startDegrees,
                sweepDegrees
        )
    }
}
