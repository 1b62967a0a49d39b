/*
 * Android Path that tracks where its pen last stopped, so it can round corners and add rectangles
 * of alternating winding. Each move, line, quad and cubic call records its end point.
 * addRoundCorner passes that point, the corner and the following point to RoundCornerCalculator,
 * which derives the tangent points and the arc. The path then draws a line to the first tangent
 * point and adds the arc. The calculator reuses its own fields, so its results hold only until the
 * next calculate.
 */
package com.syvonix.lib.applet.graphics.path

import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import kotlin.math.sin
import kotlin.math.tan

class ArcPath : android.graphics.Path() {
    companion object {
        private val DIRECTIONS = arrayOf(Path.Direction.CW, Path.Direction.CCW)
    }

    /**
     * Index into DIRECTIONS for the next addRectAlternating call; reset and close restart it at
     * clockwise.
     */
    private var directionIndex: Int = 0
    private val lastPoint = PointF()
    private val calculator = RoundCornerCalculator(this)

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

    fun addRoundCorner(cornerX: Float, cornerY: Float, nextX: Float, nextY: Float, radius: Float) {
        calculator.calculate(cornerX, cornerY, nextX, nextY, radius)
        lineTo(calculator.startTangent.x, calculator.startTangent.y)
        arcTo(calculator.arcBounds, calculator.startAngle, calculator.sweepAngle, false)
        // arcTo is not overridden, so the arc's end point has to be recorded here for the next
        // corner.
        lastPoint.set(calculator.endTangent)
    }

    /**
     * Successive rectangles take opposite directions, so under the non-zero fill type a nested
     * rectangle cuts a hole.
     */
    fun addRectAlternating(rectF: RectF) {
        addRect(rectF, DIRECTIONS[directionIndex])
        directionIndex = (directionIndex + 1) % DIRECTIONS.size
    }

    class RoundCornerCalculator(private val path: ArcPath) {
        private val pathEnd = PointF()
        private val corner = PointF()
        private val nextPoint = PointF()
        private val center = PointF()

        val startTangent = PointF()
        val endTangent = PointF()

        private val prevVector = VectorLineF()
        private val nextVector = VectorLineF()
        private val bisector = VectorLineF()
        private val centerOffset = VectorLineF()
        private val startOffset = VectorLineF()
        private val endOffset = VectorLineF()

        val arcBounds = RectF()
        var startAngle = 0f
            private set
        var sweepAngle = 0f
            private set
        private val referenceVector = VectorLineF()
        private val angleVector = VectorLineF()

        fun calculate(cornerX: Float, cornerY: Float, nextX: Float, nextY: Float, radius: Float) {
            pathEnd.set(path.lastPoint.x, path.lastPoint.y)
            corner.set(cornerX, cornerY)
            nextPoint.set(nextX, nextY)

            prevVector.setFromPoints(corner, pathEnd)
            nextVector.setFromPoints(corner, nextPoint)
            bisector.setComponents(prevVector.x + nextVector.x, prevVector.y + nextVector.y)

            // Example: pen at (0,0), corner (10,0), next (10,10), radius 2 gives a 90° angle and a
            // 45° half angle, so hyp ≈ 2.83 and cat = 2. That puts the center at (8,2), the start
            // tangent at (8,0) and the end tangent at (10,2).
            val halfAngle = prevVector.angleTo(nextVector) / 2
            val hyp = radius / sin(halfAngle)
            val cat = radius / tan(halfAngle)

            centerOffset.setComponents(bisector.unitVector.x * hyp, bisector.unitVector.y * hyp)
            center.set(corner.x + centerOffset.x, corner.y + centerOffset.y)

            startOffset.setComponents(prevVector.unitVector.x * cat, prevVector.unitVector.y * cat)
            startTangent.set(corner.x + startOffset.x, corner.y + startOffset.y)

            endOffset.setComponents(nextVector.unitVector.x * cat, nextVector.unitVector.y * cat)
            endTangent.set(corner.x + endOffset.x, corner.y + endOffset.y)

            val startAngleDeg = computeAngle(startTangent, center, radius)
            var sweepAngleDeg = computeAngle(endTangent, center, radius) - startAngleDeg
            // The sweep is folded into -180 to 180 so the arc takes the short way round, and an
            // exact 180 becomes 0. In the example, 0 minus -90 gives a sweep of 90.
            if (sweepAngleDeg < -180) {
                sweepAngleDeg += 360f
            } else if (sweepAngleDeg > 180) {
                sweepAngleDeg -= 360f
            } else if (sweepAngleDeg == 180f) {
                sweepAngleDeg = 0f
            }
            sweepAngle = sweepAngleDeg
            arcBounds.set(
                    center.x - radius,
                    center.y - radius,
                    center.x + radius,
                    center.y + radius
            )
            startAngle = startAngleDeg
        }

        /**
         * Gives p's angle around o in degrees from the +x axis, positive toward +y. acos covers
         * only 0 to 180, so the sign of y picks the side, and a point level with o gets 0 or 180.
         */
        fun computeAngle(p: PointF, o: PointF, r: Float): Float {
            referenceVector.setComponents(r, 0f)
            angleVector.setFromPoints(o, p)
            val angle = referenceVector.angleToDegrees(angleVector)
            val signX = angleVector.signX
            val signY = angleVector.signY
            return when {
                signY < 0 -> -angle
                signY > 0 -> angle
                signX > 0 -> 0f
                signX < 0 -> 180f
                else -> 0f
            }
        }
    }
}
