/*
 * Holds the paints and text settings that a 2D canvas context draws with, and turns canvas string
 * values for alignment, joins, caps and compositing into Android Paint settings. Setters either
 * write straight onto fillPaint, strokePaint or imagePaint, or into the private State; each shadow
 * setter then reapplies the whole shadow from State. save pushes copies of all three paints
 * together with a copy of State, and restore swaps those copies in. Callers must therefore read
 * the paints again after restore rather than keep the old references. resetCanvas drops the stack
 * and rebuilds everything.
 */
package com.syvonix.lib.applet.canvas.text

import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Typeface
import java.util.Stack

/**
 * The drawing state of a 2D context: fill, stroke and image paints, font, text alignment and
 * baseline, line and shadow settings. save and restore keep a stack of it, as the canvas does.
 */
class PaintState : FontState {
    /**
     * Fill and stroke take font and shadow settings, while imagePaint only ever receives alpha and
     * xfermode.
     */
    var fillPaint = newPaint(Paint.Style.FILL)
        private set
    var strokePaint = newPaint(Paint.Style.STROKE)
        private set
    var imagePaint = newPaint(Paint.Style.FILL)
        private set

    private var state = State()
    /**
     * Entries hold Paint copies, so later changes to the live paints never reach a saved entry.
     */
    private val stack = Stack<Saved>()

    private class Saved(val fill: Paint, val stroke: Paint, val image: Paint, val state: State)

    /** Settings the paints don't hold. */
    private data class State(
        var font: FontState.Font = FontState.Font(Typeface.DEFAULT, DEFAULT_TEXT_SIZE),
        var textBaseline: String = "alphabetic",
        var direction: String = "inherit",
        var fontKerning: String = "auto",
        var fontStretch: String = "normal",
        var shadowBlur: Float = 0f,
        var shadowOffsetX: Float = 0f,
        var shadowOffsetY: Float = 0f,
        var shadowColor: Int = 0
    )

    override var font: FontState.Font
        get() = state.font
        set(value) {
            state.font = value
            // imagePaint is left out, so it keeps the default text size.
            for (paint in listOf(fillPaint, strokePaint)) {
                paint.typeface = value.typeface
                paint.textSize = value.textSize
            }
        }

    /**
     * Width and metrics come from fillPaint, so they follow the current font but not any
     * stroke-only setting.
     */
    fun measureText(text: String): TextMetrics = TextMetrics(fillPaint.measureText(text), fillPaint)

    /** The y at which Android draws text so that y lies on the requested baseline. */
    fun baselineOffset(y: Float): Float {
        // Ascent is negative and descent positive; with ascent -8, descent 2 and y 20, "top" gives
        // 28, "middle" gives 20 - (-6)/2 = 23, and "bottom" gives 18.
        val metrics = fillPaint.fontMetrics
        return when (state.textBaseline) {
            "top", "hanging" -> y - metrics.ascent
            "middle" -> y - (metrics.ascent + metrics.descent) / 2
            "bottom", "ideographic" -> y - metrics.descent
            else -> y
        }
    }

    fun save() {
        // copy() keeps the same Font reference, which is harmless because the font setter replaces
        // state.font rather than changing it.
        stack.push(Saved(Paint(fillPaint), Paint(strokePaint), Paint(imagePaint), state.copy()))
    }

    fun restore() {
        // An unbalanced restore on an empty stack changes nothing.
        if (stack.isEmpty()) return
        val saved = stack.pop()
        fillPaint = saved.fill
        strokePaint = saved.stroke
        imagePaint = saved.image
        state = saved.state
    }

    /** Back to the initial state, as after a canvas reset. */
    fun resetCanvas() {
        stack.clear()
        fillPaint = newPaint(Paint.Style.FILL)
        strokePaint = newPaint(Paint.Style.STROKE)
        imagePaint = newPaint(Paint.Style.FILL)
        state = State()
    }

    override fun setTextAlign(align: String) {
        // "start", "left" and unknown values fall to LEFT, and "end" always maps to RIGHT whatever
        // the direction is.
        val value = when (align) {
            "center" -> Paint.Align.CENTER
            "right", "end" -> Paint.Align.RIGHT
            else -> Paint.Align.LEFT
        }
        fillPaint.textAlign = value
        strokePaint.textAlign = value
    }

    override fun setLineDash(lineDash: FontState.LineDash?) {
        // A null dash, or one with fewer than two intervals, sets the path effect to null, so
        // lines draw solid.
        strokePaint.pathEffect = lineDash?.takeIf { it.intervals.size >= 2 }?.let {
            DashPathEffect(it.intervals, it.phase)
        }
    }

    override fun setFillStyle(style: PaintStyle) {
        style.apply(fillPaint)
    }

    override fun setStrokeStyle(style: PaintStyle) {
        style.apply(strokePaint)
    }

    override fun setDirection(direction: String) {
        state.direction = direction
    }

    override fun setTextBaseline(baseline: String) {
        state.textBaseline = baseline
    }

    override fun setMiterLimit(limit: Float) {
        strokePaint.strokeMiter = limit
    }

    override fun setLineJoin(join: String) {
        // Unknown values fall to MITER, the canvas default.
        strokePaint.strokeJoin = when (join) {
            "round" -> Paint.Join.ROUND
            "bevel" -> Paint.Join.BEVEL
            else -> Paint.Join.MITER
        }
    }

    fun setLineCap(cap: String) {
        // Unknown values fall to BUTT, the canvas default.
        strokePaint.strokeCap = when (cap) {
            "round" -> Paint.Cap.ROUND
            "square" -> Paint.Cap.SQUARE
            else -> Paint.Cap.BUTT
        }
    }

    override fun setLineWidth(width: Float) {
        strokePaint.strokeWidth = width
    }

    override fun setShadowBlur(blur: Float) {
        state.shadowBlur = blur
        applyShadow()
    }

    override fun setShadowOffsetX(offset: Float) {
        state.shadowOffsetX = offset
        applyShadow()
    }

    override fun setShadowOffsetY(offset: Float) {
        state.shadowOffsetY = offset
        applyShadow()
    }

    fun setShadowColor(color: Int) {
        state.shadowColor = color
        applyShadow()
    }

    override fun setFontKerning(kerning: String) {
        state.fontKerning = kerning
    }

    override fun setFontStretch(stretch: String) {
        state.fontStretch = stretch
    }

    /** alpha from 0 to 1, applied to every paint. */
    override fun setGlobalAlpha(alpha: Float) {
        // For example, 0.5 gives 127 because 127.5 is truncated, and 1.5 is clamped to 255.
        val value = (alpha.coerceIn(0f, 1f) * 255).toInt()
        fillPaint.alpha = value
        strokePaint.alpha = value
        imagePaint.alpha = value
    }

    fun setGlobalCompositeOperation(operation: String) {
        // "source-over" and any unlisted name give null, which clears the xfermode so the paint
        // draws normally again.
        val mode = when (operation) {
            "source-in" -> PorterDuff.Mode.SRC_IN
            "source-out" -> PorterDuff.Mode.SRC_OUT
            "source-atop" -> PorterDuff.Mode.SRC_ATOP
            "destination-over" -> PorterDuff.Mode.DST_OVER
            "destination-in" -> PorterDuff.Mode.DST_IN
            "destination-out" -> PorterDuff.Mode.DST_OUT
            "destination-atop" -> PorterDuff.Mode.DST_ATOP
            "lighter" -> PorterDuff.Mode.ADD
            "copy" -> PorterDuff.Mode.SRC
            "xor" -> PorterDuff.Mode.XOR
            "multiply" -> PorterDuff.Mode.MULTIPLY
            "screen" -> PorterDuff.Mode.SCREEN
            "overlay" -> PorterDuff.Mode.OVERLAY
            "darken" -> PorterDuff.Mode.DARKEN
            "lighten" -> PorterDuff.Mode.LIGHTEN
            else -> null
        }
        val xfermode = mode?.let { PorterDuffXfermode(it) }
        fillPaint.xfermode = xfermode
        strokePaint.xfermode = xfermode
        imagePaint.xfermode = xfermode
    }

    private fun applyShadow() {
        for (paint in listOf(fillPaint, strokePaint)) {
            // A color of 0 is fully transparent, so the shadow is removed; since every value is
            // reapplied together, the order of the shadow setters doesn't matter.
            if (state.shadowColor == 0) {
                paint.clearShadowLayer()
            } else {
                // A blur radius of 0 draws no shadow on Android; the smallest one keeps it.
                paint.setShadowLayer(
                    state.shadowBlur.coerceAtLeast(0.01f), state.shadowOffsetX, state.shadowOffsetY, state.shadowColor
                )
            }
        }
    }

    private companion object {
        /** 10px sans-serif, the canvas default font. */
        const val DEFAULT_TEXT_SIZE = 10f

        /**
         * Anti-aliased black paints match the canvas default of black fill and stroke.
         */
        fun newPaint(style: Paint.Style): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.style = style
            color = android.graphics.Color.BLACK
            textSize = DEFAULT_TEXT_SIZE
        }
    }
}
