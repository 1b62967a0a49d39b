/*
 * Finds the circle of a given radius that touches both rays running from a vertex toward a first
 * and a last point. It exposes that circle as a bounding oval with start and sweep angles in
 * degrees for Path.arcTo. Each result sits in a reused field that every calculate call overwrites.
 */
package com.syvonix.lib.applet.c.b.c

import android.graphics.PointF
import android.graphics.RectF
import kotlin.math.abs
import kotlin.math.sin
import kotlin.math.tan

class ArcCalculator {

    val oval = RectF()
    val tangentStart = PointF()
    var startAngle = 0.0f
        private set
    var sweepAngle = 0.0f
        private set

    private val firstPoint = PointF()
    private val vertexPoint = PointF()
    private val lastPoint = PointF()
    private val vectorToFirst = Vector2D()
    private val vectorToLast = Vector2D()
    private val center = PointF()
    private val bisector = Vector2D()
    private val tangentEnd = PointF()
    private val centerToTangentStart = Vector2D()
    private val centerToTangentEnd = Vector2D()
    private val baseAxis = Vector2D(1f, 0f)

    fun calculate(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float, radius: Float) {
        firstPoint.set(x1, y1)
        vertexPoint.set(x2, y2)
        lastPoint.set(x3, y3)

        vectorToFirst.setFromPoints(vertexPoint, firstPoint)
        vectorToLast.setFromPoints(vertexPoint, lastPoint)

        // This is half the corner angle: the center lies radius / sin of it from the vertex along
        // the bisector, and each tangent point lies radius / tan of it along its ray. Example:
        // vertex (10,0), first (0,0), last (10,10), radius 2 give 45°, center (8,2) and tangent
        // points (8,0) and (10,2).
        val angleRad = (vectorToFirst.angleTo(vectorToLast) / 2.0)
        val tangentLength = radius / sin(angleRad).toFloat()

        // Summing the two unit vectors gives the bisector direction.
        vectorToFirst.addInto(vectorToLast, bisector)

        // Calculate center
        val centerX = vertexPoint.x + bisector.normalized.x * tangentLength
        val centerY = vertexPoint.y + bisector.normalized.y * tangentLength

        center.set(centerX, centerY)

        oval.set(
            centerX - radius,  //left
            centerY - radius, //top
            centerX + radius,  //right
            centerY + radius  //bottom
        )

        val dx = radius / tan(angleRad).toFloat()
        tangentStart.set(vertexPoint.x + vectorToFirst.normalized.x * dx,
                vertexPoint.y + vectorToFirst.normalized.y * dx)
        tangentEnd.set(vertexPoint.x + vectorToLast.normalized.x * dx,
                vertexPoint.y + vectorToLast.normalized.y * dx)

        centerToTangentStart.setFromPoints(center, tangentStart)
        centerToTangentEnd.setFromPoints(center, tangentEnd)

        // The sign of z sets the sweep direction; the example gives +4, so the sweep is +90°.
        val zAxisCross = centerToTangentStart.cross(centerToTangentEnd)[2]
        sweepAngle = (zAxisCross / abs(zAxisCross) *
                centerToTangentStart.angleDegreesTo(centerToTangentEnd))
        val unsignedStart = centerToTangentStart.angleDegreesTo(baseAxis)
        // The angle to the x axis is unsigned, so it is negated when the tangent point lies above
        // the center, as y grows downward; the example's start is -90°.
        startAngle = if (tangentStart.y > center.y) unsignedStart else -unsignedStart
    }

}
