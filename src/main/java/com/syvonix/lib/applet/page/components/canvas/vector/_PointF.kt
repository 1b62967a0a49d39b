/*
 * Adds an infix Euclidean distance between two points, computed in double precision.
 */
package com.syvonix.lib.applet.page.components.canvas.vector

import android.graphics.PointF
import kotlin.math.pow

infix fun PointF.lengthTo(p: PointF): Float {
    return Math.sqrt((this.x - p.x).toDouble().pow(2.0) + (this.y - p.y).toDouble().pow(2.0)).toFloat()
}
