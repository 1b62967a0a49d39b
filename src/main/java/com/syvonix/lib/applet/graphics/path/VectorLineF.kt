/*
 * Holds a 2D vector whose length and unit vector are recomputed on every component change, with
 * helpers for sign, dot product and angle.
 */
package com.syvonix.lib.applet.graphics.path

import android.graphics.PointF
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.pow
import kotlin.math.sqrt

class VectorLineF(x: Float, y: Float) {

    var x = 0f
        private set
    var y = 0f
        private set
    var length = 0f
        private set
    val unitVector = PointF()
    /**
     * Each sign is -1, 0 or 1, following the sign of its component.
     */
    val signX: Int
        get() = if (x == 0f) 0 else (x / abs(x)).toInt()

    val signY: Int
        get() = if (y == 0f) 0 else (y / abs(y)).toInt()

    init {
        setComponents(x, y)
    }

    constructor() : this(0f, 0f)

    private fun computeLength(): Float {
        return sqrt(x.pow(2) + y.pow(2))
    }

    fun setComponents(x: Float, y: Float) {
        this.x = x
        this.y = y
        length = computeLength()
        // For (3, 4) the length is 5 and the unit vector is (0.6, 0.8). For (0, 0) the length is
        // 0, so both unit components are NaN.
        unitVector.set(x / length, y / length)
    }

    fun setFromPoints(from: PointF, to: PointF) {
        // The resulting vector points from `from` toward `to`.
        setComponents(to.x - from.x, to.y - from.y)
    }

    fun dot(line: VectorLineF): Float = (x * line.x + y * line.y)

    /**
     * Unsigned angle in radians, 0 to π. NaN if either vector has zero length.
     */
    fun angleTo(line: VectorLineF): Float {
        // The clamp stops rounding error from pushing the cosine just outside [-1, 1], where acos
        // would return NaN.
        return acos((dot(line) / (computeLength() * line.computeLength())).coerceIn(-1f, 1f))
    }

    fun angleToDegrees(line: VectorLineF): Float {
        return Math.toDegrees(angleTo(line).toDouble()).toFloat()
    }

    override fun toString(): String {
        return "VectorLineF(x=$x, y=$y)"
    }
}
