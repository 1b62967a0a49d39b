/*
 * Holds the measured width of a text run and four vertical extents from a Paint's font metrics.
 * Only width can be read from outside; the extents show up through equals, hashCode and toString.
 */
package com.syvonix.lib.applet.canvas.text

import android.graphics.Paint
import kotlin.math.abs

/**
 * Android gives top and ascent as negative offsets above the baseline, so the Paint constructor
 * stores absolute values, making all four extents distances of zero or more.
 */
class TextMetrics(
    val width: Float,
    private val fontBoundingBoxAscent: Float,
    private val fontBoundingBoxDescent: Float,
    private val actualBoundingBoxAscent: Float,
    private val actualBoundingBoxDescent: Float
) {
    // Bounding box values are taken from the paint's font metrics
    constructor(width: Float, paint: Paint) : this(
        width,
        fontBoundingBoxAscent = abs(paint.fontMetrics.top),
        fontBoundingBoxDescent = abs(paint.fontMetrics.bottom),
        actualBoundingBoxAscent = abs(paint.fontMetrics.ascent),
        actualBoundingBoxDescent = abs(paint.fontMetrics.descent)
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Floats are compared with compareTo, so NaN equals NaN and 0.0 differs from -0.0, which
        // agrees with the Float.hashCode values combined below.
        return    other is TextMetrics
                && width.compareTo(other.width) == 0
                && fontBoundingBoxAscent.compareTo(other.fontBoundingBoxAscent) == 0
                && fontBoundingBoxDescent.compareTo(other.fontBoundingBoxDescent) == 0
                && actualBoundingBoxAscent.compareTo(other.actualBoundingBoxAscent) == 0
                && actualBoundingBoxDescent.compareTo(other.actualBoundingBoxDescent) == 0
    }

    override fun hashCode(): Int {
        var result = width.hashCode()
        result = 31 * result + fontBoundingBoxAscent.hashCode()
        result = 31 * result + fontBoundingBoxDescent.hashCode()
        result = 31 * result + actualBoundingBoxAscent.hashCode()
        result = 31 * result + actualBoundingBoxDescent.hashCode()
        return result
    }

    override fun toString(): String {
        return "TextMetrics(" +
                "width=" + width +
                ", fontBoundingBoxAscent=" + fontBoundingBoxAscent +
                ", fontBoundingBoxDescent=" + fontBoundingBoxDescent +
                ", actualBoundingBoxAscent=" + actualBoundingBoxAscent +
                ", actualBoundingBoxDescent=" + actualBoundingBoxDescent +
                ')'
    }
}
