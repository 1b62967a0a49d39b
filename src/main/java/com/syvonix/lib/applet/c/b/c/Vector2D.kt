/*
 * A mutable 2D vector that keeps a unit-length copy of itself in point, recomputed whenever set
 * changes x or y. The normalized getter wraps that point in a new Vector2D on first access and
 * caches it until the next change.
 */
package com.syvonix.lib.applet.c.b.c

import android.graphics.PointF
import kotlin.math.acos
import kotlin.math.pow
import kotlin.math.sqrt

class Vector2D(x: Float = 0f, y: Float = 0f) {

    var x = x
        private set
    var y = y
        private set

    private val point = PointF()
    private var cachedNormalized: Vector2D? = null

    /**
     * This runs after x, y and point are initialized, since those declarations come first.
     */
    init {
        normalize()
    }

    val normalized: Vector2D
        get() {
            if (cachedNormalized == null) {
                cachedNormalized = Vector2D(point.x, point.y)
            }
            return cachedNormalized!!
        }

    fun isZero(): Boolean {
        return x == 0f && y == 0f
    }

    private fun normalize() {
        if (isZero()) {
            point.set(0f, 0f)
        } else {
            point.set(x / length(), y / length())
        }
        cachedNormalized = null
    }

    fun length(): Float {
        return sqrt(x.pow(2) + y.pow(2))
    }

    override fun toString(): String {
        return "VectorF2D(x=$x, y=$y)"
    }

    fun angleDegreesTo(vector: Vector2D): Float {
        return angleTo(vector).toDegrees()
    }

    fun dot(vector: Vector2D): Float {
        return (x * vector.x) + (y * vector.y)
    }

    fun angleTo(vector: Vector2D): Float {
        val dot = dot(vector) / (length() * vector.length())
        // Rounding can push the cosine slightly past ±1, which would make acos return NaN.
        return acos(dot.coerceIn(-1f, 1f))
    }

    fun set(x: Float, y: Float) {
        // Unchanged values return early, so the cached normalized vector is kept.
        if (this.x == x && this.y == y) return

        this.x = x
        this.y = y
        normalize()
    }

    fun setFromPoints(from: PointF, to: PointF) {
        set(to.x - from.x, to.y - from.y)
    }

    private fun Float.toDegrees(): Float = Math.toDegrees(this.toDouble()).toFloat()

    fun cross(vector: Vector2D): FloatArray {
        // Cx = AyBz - AzBy   = Ay*0 - 0*By = 0
        // Cy = AzBx - AxBz   = 0*Bx - Ax*0 = 0
        // Cz = AxBy - AyBx
        return floatArrayOf(0f, 0f, this.x * vector.y - vector.x * this.y)
    }

    fun addInto(vector: Vector2D, angleMidTo: Vector2D) {
        // This adds the unit vectors, not the raw ones, so the result bisects the angle whatever
        // the input lengths.
        angleMidTo.set(point.x + vector.point.x, point.y + vector.point.y)
    }
}
