package com.syvonix.lib.applet.utils

/** A size in pixels (a canvas, a camera preview or frame, a GL surface). */
open class CanvasSize(width: Int, height: Int) {
    var width: Int = width
        protected set
    var height: Int = height
        protected set

    fun isEmpty(): Boolean = width <= 0 || height <= 0

    override fun equals(other: Any?): Boolean =
        other is CanvasSize && other.width == width && other.height == height

    override fun hashCode(): Int = 31 * width + height

    override fun toString(): String = "CanvasSize(width=$width, height=$height)"
}

typealias Size = CanvasSize

/** A pixel size that its owner updates in place, so holders of it see the new values. */
class MutableSize(width: Int, height: Int) : CanvasSize(width, height) {
    fun set(width: Int, height: Int) {
        this.width = width
        this.height = height
    }
}

/** A size in logical units (dp) as the page gives it. */
open class SizeF(width: Float, height: Float) {
    var width: Float = width
        protected set
    var height: Float = height
        protected set

    override fun toString(): String = "SizeF(width=$width, height=$height)"
}

typealias LogicSize = SizeF

/** A logical size that its owner updates in place. */
class MutableSizeF(width: Float, height: Float) : SizeF(width, height) {
    fun set(width: Float, height: Float) {
        this.width = width
        this.height = height
    }
}
