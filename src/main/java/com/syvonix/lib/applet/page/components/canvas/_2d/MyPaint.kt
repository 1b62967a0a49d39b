/*
 * MyPaint is a Paint that also holds HTML-canvas-style state: separate fill and stroke colors or
 * shaders, a global alpha, font keywords and a text baseline keyword. The setters only record this
 * state; font setters also rebuild the cached typeface. Nothing reaches the underlying Paint until
 * toFillPaint, toStrokePaint or toImagePaint copies the matching state into it and returns the
 * same object, so one of them must run before each draw. getTextBaselineYOf turns a y for the
 * chosen baseline into the alphabetic y that Android text drawing expects.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.Typeface

import com.syvonix.lib.applet.modules.log.FLog

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class MyPaint : Paint {

    companion object {
        private const val DEFAULT_STROKE_WIDTH = 1.4f

        private const val TAG = "MyPaint"
    }

    private var fillColor: Int = Color.BLACK

    private var strokeColor: Int = Color.BLACK

    /**
     * Multiplier from 0 to 255 applied to color alpha. setGlobalAlpha does not range-check it;
     * only alphaOf clamps its own result.
     */
    private var globalAlpha: Int = 255

    private var fontStyle: String = "normal" // //"normal" | "italic" | "oblique";

    private var fontWeight: String = "normal" // //"normal" | "bold" | "bolder" | "lighter";

    private var fontFamily: String = "sans-serif" //String font

    private var currentFont : Typeface = Typeface.DEFAULT

    // "alphabetic" | "top" | "hanging" | "middle" | "ideographic" | "bottom";
    private var baseline: String = "normal"

    private var fillShader: Shader? = null
    private var strokeShader: Shader? = null

    constructor() : super() {
        isAntiAlias = true
        strokeWidth = DEFAULT_STROKE_WIDTH
    }


    /**
     * super copies the native Paint state, but the stroke width is then reset to the default, not
     * taken from the source.
     */
    constructor(myPaint: MyPaint) : super(myPaint) {
        isAntiAlias = true
        strokeWidth = DEFAULT_STROKE_WIDTH

        fillShader = myPaint.fillShader
        fillColor = myPaint.fillColor

        strokeShader = myPaint.strokeShader
        strokeColor = myPaint.strokeColor

        globalAlpha = myPaint.globalAlpha

        fontStyle = myPaint.fontStyle
        fontWeight = myPaint.fontWeight
        fontFamily = myPaint.fontFamily
        currentFont = myPaint.currentFont
        baseline = myPaint.baseline
    }

    /**
     * The extra fields are copied only when src is a MyPaint; for a plain Paint or null they keep
     * their current values.
     */
    override fun set(src: Paint?) {
        super.set(src)
        if (src is MyPaint) {
            fillShader = src.fillShader
            fillColor = src.fillColor

            strokeShader = src.strokeShader
            strokeColor = src.strokeColor

            globalAlpha = src.globalAlpha

            fontStyle = src.fontStyle
            fontWeight = src.fontWeight
            fontFamily = src.fontFamily
            currentFont = src.currentFont
            baseline = src.baseline
        }
    }

    fun setFillStyle(style: Shader) {
        fillShader = style
    }

    /**
     * The Int overloads clear the shader, so a later color setting replaces an earlier gradient or
     * pattern.
     */
    fun setFillStyle(style: Int) {
        fillShader = null
        fillColor = style
    }

    fun setStrokeStyle(style: Shader) {
        strokeShader = style
    }

    fun setStrokeStyle(style: Int) {
        strokeShader = null
        strokeColor = style
    }

    fun setFontStyle(style: String) {
        this.fontStyle = style
        currentFont =  makeFont()
    }

    fun setFontWeight(weight: String) {
        this.fontWeight = weight
        currentFont =  makeFont()
    }

    fun setFontFamily(family: String) {
        this.fontFamily = family
        currentFont =  makeFont()
    }

    /**
     * Only "bold" counts as bold and only "italic" as italic, so "bolder", "lighter" and "oblique"
     * give normal faces. Any family other than serif or monospace maps to sans-serif.
     */
    private fun makeFont(): Typeface {
        val isBold = {
            fontWeight == "bold"
        }
        val baseFont = when (fontFamily) {
            "serif" -> Typeface.SERIF
            "monospace" -> Typeface.MONOSPACE
            else -> Typeface.SANS_SERIF
        }
        return when (fontStyle) {
            "italic" -> Typeface.create(baseFont, if (isBold()) Typeface.BOLD_ITALIC else Typeface.ITALIC)
            else -> Typeface.create(baseFont, if (isBold()) Typeface.BOLD else Typeface.NORMAL)

        }
    }

    fun setTextBaseline(baseline: String) {
        this.baseline = baseline
    }

    /**
     * y基于y的偏移量
     */
    fun getTextBaselineYOf(y: Float): Float {
        FLog.d(
            TAG,
            "getTextBaselineYOf(leading=${fontMetrics.leading}, top=${fontMetrics.top}, " +
                    "ascent=${fontMetrics.ascent}, descent=${fontMetrics.descent}, " +
                    "bottom=${fontMetrics.bottom}) "
        )

        // Android ascent is negative and descent positive. With ascent -30 and descent 8 at y=100:
        // "top" gives 130, "middle" gives 111 and "bottom" gives 92. "alphabetic", "normal" and
        // unknown keywords return y unchanged.
        return when (baseline) {
            //"alphabetic" | "top" | "hanging" | "middle" | "ideographic" | "bottom"
            "top", "hanging" -> {
                y - fontMetrics.ascent
            }
            "middle" -> {
                y - (fontMetrics.ascent + fontMetrics.descent) / 2
            }
            "ideographic", "bottom" -> {
                y - fontMetrics.descent
            }
            else -> {
                y
            }
        }
    }

    /**
     * Restores the same defaults as the primary constructor and the field initializers.
     */
    override fun reset() {
        super.reset()

        isAntiAlias = true
        strokeWidth = DEFAULT_STROKE_WIDTH

        fillShader = null
        fillColor = Color.BLACK

        globalAlpha = 255

        strokeShader = null
        strokeColor = Color.BLACK

        fontStyle = "normal" // //"normal" | "italic" | "oblique";
        fontWeight = "normal" // //"normal" | "bold" | "bolder" | "lighter";
        fontFamily = "sans-serif" //String font
        currentFont = Typeface.DEFAULT

        baseline = "normal"
    }

    fun setGlobalAlpha(alpha: Int) {
        globalAlpha = alpha
    }

    /**
     * A color alpha of 200 with globalAlpha 128 gives 200 × 0.502 = 100.4, which rounds to 100 and
     * is then clamped to 0..255.
     */
    private fun alphaOf(color: Int): Int {
        val alpha = Color.alpha(color)
        val globalAlphaRatio = globalAlpha.div(255f)
        val result = (alpha * globalAlphaRatio).roundToInt()
        return min(255, max(0, result))
    }

    fun toFillPaint(): MyPaint {
        style = Paint.Style.FILL
        // The color is assigned before alpha because setting color overwrites the alpha channel,
        // which the next assignment then replaces.
        color = fillColor
        shader = fillShader
        typeface = currentFont

        // With a shader the color's own alpha is ignored, and the global alpha is applied alone.
        alpha = if (fillShader != null) {
            globalAlpha
        } else {
            alphaOf(fillColor)
        }

        return this
    }

    fun toStrokePaint(): MyPaint {
        style = Paint.Style.STROKE
        color = strokeColor
        shader = strokeShader

        typeface = currentFont

        alpha = if (strokeShader != null) {
            globalAlpha
        } else {
            alphaOf(strokeColor)
        }

        return this
    }

    /**
     * Keeps the color and typeface from the last fill or stroke call. It drops any shader and uses
     * only the global alpha.
     */
    fun toImagePaint(): MyPaint {
        style = Paint.Style.FILL_AND_STROKE
       shader = null
        alpha = globalAlpha
        return this
    }
}
