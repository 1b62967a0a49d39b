/*
 * A Path that remembers its last drawn point so addArc can round the corner formed by that point,
 * (x1, y1) and (x2, y2) using ArcCalculator. The moveTo, lineTo, quadTo and cubicTo overrides each
 * record their end point. addAlternatingRect flips winding direction through a counter that close
 * and reset restart.
 */
package com.syvonix.lib.applet.c.b.c

import android.graphics.Path
import android.graphics.PointF

class ArcPath : Path() {

    companion object {
        private val DIRECTIONS = arrayOf(Direction.CW, Direction.CCW)
    }

    private var directionIndex = 0

    private val lastPoint = PointF()
    private val calculator = ArcCalculator()

    fun addArc(x1: Float, y1: Float, x2: Float, y2: Float, radius: Float) {
        // When all five arguments are zero, the arc is skipped and only a line to the origin is
        // drawn.
        if (x1 == 0f && y1 == 0f && x2 == 0f && y2 == 0f && radius == 0f) {
            lineTo(0f, 0f)
            return
        }
        calculator.calculate(lastPoint.x, lastPoint.y, x1, y1, x2, y2, radius)
        lineTo(calculator.tangentStart.x,
                calculator.tangentStart.y)
        arcTo(calculator.oval,
                calculator.startAngle,
                calculator.sweepAngle,
                false)
        // arcTo is not overridden, so the arc's end point is worked out from the oval center and
        // the end angle. In the ArcCalculator example, -90° + 90° = 0°, which gives (10,2).
        val endAngle = Math.toRadians((calculator.startAngle + calculator.sweepAngle).toDouble())
        lastPoint.set(calculator.oval.centerX() + calculator.oval.width() / 2f * Math.cos(endAngle).toFloat(),
                calculator.oval.centerY() + calculator.oval.height() / 2f * Math.sin(endAngle).toFloat())
    }

    override fun close() {
        super.close()
        directionIndex = 0
    }

    override fun cubicTo(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) {
        super.cubicTo(x1, y1, x2, y2, x3, y3)
        lastPoint.set(x3, y3)
    }

    override fun lineTo(x: Float, y: Float) {
        super.lineTo(x, y)
        lastPoint.set(x, y)
    }

    override fun moveTo(x: Float, y: Float) {
        super.moveTo(x, y)
        lastPoint.set(x, y)
    }

    override fun quadTo(x1: Float, y1: Float, x2: Float, y2: Float) {
        super.quadTo(x1, y1, x2, y2)
        lastPoint.set(x2, y2)
    }

    override fun reset() {
        super.reset()
        directionIndex = 0
    }

    fun addAlternatingRect(left: Float, top: Float, width: Float, height: Float) {
        super.addRect(left, top, left + width, top + height, DIRECTIONS[directionIndex])
        // Successive rectangles switch between clockwise and counterclockwise, starting clockwise.
        directionIndex = (directionIndex + 1) % DIRECTIONS.size
    }
}
