/*
 * Declares the drawing state a canvas text renderer exposes: a settable current Font plus setters
 * that take CSS-style strings, floats or PaintStyle objects, along with two small value types for
 * fonts and line dashes.
 */
package com.syvonix.lib.applet.canvas.text

import android.graphics.Typeface

interface FontState {
    var font: Font

    fun setTextAlign(align: String)

    fun setLineDash(lineDash: LineDash?)

    fun setFillStyle(style: PaintStyle)

    fun setDirection(direction: String)

    fun setTextBaseline(baseline: String)

    fun setMiterLimit(limit: Float)

    fun setStrokeStyle(style: PaintStyle)

    fun setShadowBlur(blur: Float)

    fun setLineJoin(join: String)

    fun setShadowOffsetX(offset: Float)

    fun setShadowOffsetY(offset: Float)

    fun setFontKerning(kerning: String)

    fun setLineWidth(width: Float)

    fun setFontStretch(stretch: String)

    fun setGlobalAlpha(alpha: Float)

    data class Font(val typeface: Typeface, val textSize: Float) {
        // Returns a new Font that shares the typeface and leaves this one unchanged.
        fun withTextSize(textSize: Float): Font {
            return Font(typeface, textSize)
        }
    }

    class LineDash(val intervals: FloatArray, val phase: Float) {
        /**
         * Arrays compare by identity by default, so equals and hashCode go by the interval
         * contents; dashes built from separate arrays with the same values are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (javaClass != other?.javaClass) {
                return false
            }
            other as LineDash
            if (!intervals.contentEquals(other.intervals)) {
                return false
            }
            if (phase != other.phase) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            return 31 * intervals.contentHashCode() + phase.hashCode()
        }

        override fun toString(): String {
            return "LineDash(intervals=${intervals.contentToString()}, phase=$phase)"
        }
    }
}
