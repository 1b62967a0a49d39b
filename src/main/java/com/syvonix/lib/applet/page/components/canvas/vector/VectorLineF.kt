/*
 * Models a 2D float vector built from components or from the difference of two points. It keeps
 * the vector's length and unit direction in step with its components. Every write goes through
 * set(x, y), so the components have private setters. Operators return new vectors, and angles come
 * from the inner product divided by both lengths.
 */
package com.syvonix.lib.applet.page.components.canvas.vector

import android.graphics.PointF
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.pow

class VectorLineF {
    var x: Float = 0f
        private set
    var y: Float = 0f
        private set

    val unit = PointF()

    constructor(x: Float, y: Float) {
        set(x, y)
    }

    constructor(from: PointF, to: PointF) {
        set(from, to)
    }

    constructor() : this(0f, 0f)

    private fun module(): Float {
        return Math.sqrt((x.pow(2) + y.pow(2)).toDouble()).toFloat()
    }

    fun innerProduct(line: VectorLineF): Float {
        return x * line.x + y * line.y
    }

    fun radianWith(line: VectorLineF): Float {
        // Clamping to [-1, 1] keeps rounding error from pushing acos out of its domain; e.g. (1,0)
        // with (0,2) gives 0/(1*2), so π/2.
        return acos((innerProduct(line) / (module() * line.module())).toDouble().coerceIn(-1.0, 1.0)).toFloat()
    }

    fun degreesWith(line: VectorLineF): Float {
        return Math.toDegrees(radianWith(line).toDouble()).toFloat()
    }

    operator fun plus(other: VectorLineF): VectorLineF {
        return VectorLineF(this.x + other.x, this.y + other.y)
    }

    operator fun times(number: Number): VectorLineF {
        return VectorLineF(this.x * number.toFloat(), this.y * number.toFloat())
    }

    operator fun div(number: Number): VectorLineF {
        return VectorLineF(this.x / number.toFloat(), this.y / number.toFloat())
    }

    fun reverseVectorLineF(): VectorLineF {
        return VectorLineF(-x, -y)
    }

    fun set(x: Float, y: Float) {
        this.x = x
        this.y = y
        // module is refreshed before unit, which divides by it; e.g. (3,4) gives module 5 and unit
        // (0.6,0.8).
        module = module()
        unit.set(x / module, y / module)
    }

    fun set(from: PointF, to: PointF) {
        set(to.x - from.x, to.y - from.y)
    }

    fun set(vector: VectorLineF) {
        set(vector.x, vector.y)
    }

    /**
     * Yields -1, 0 or 1; e.g. x = -3 gives -3/3 = -1.
     */
    fun symbolOfX(): Int {
        return if (x == 0f) {
            0
        } else {
            (x / abs(x)).toInt()
        }
    }

    fun symbolOfY(): Int {
        return if (y == 0f) {
            0
        } else {
            (y / abs(y)).toInt()
        }
    }

    var module: Float = 0f
        private set

    override fun toString(): String {
        return "VectorLineF(x=$x, y=$y)"
    }
}
