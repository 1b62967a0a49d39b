/*
 * Implements a 2D drawing context over an off-screen canvas for a V8 script runtime, drawing
 * rectangles and text onto iCanvas.canvas after scaling logical coordinates by the canvas pixel
 * ratios. One shared Paint holds font, color and style, and fill and stroke reset its color and
 * style before every draw. measureText builds a V8Object, so initV8Runtime must be called first
 * because v8 is lateinit.
 */
package com.syvonix.lib.applet.page.components.canvas.offscreen

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Typeface

import com.eclipsesource.v8.V8
import com.eclipsesource.v8.V8Object
import com.syvonix.lib.applet.graphics.context.ContextAttributes
import com.syvonix.lib.applet.modules.ext.getDensity
import com.syvonix.lib.applet.page.components.canvas.ICanvasContext

import kotlin.math.abs

class OffScreenCanvasContextV8(override val iCanvas: OffScreenCanvasV8) : ICanvasContext {

    companion object {
        private const val TAG = "OffScreenCanvasContextV8"
    }

    private lateinit var v8: V8

    override fun initV8Runtime(v8: V8) {
        this.v8 = v8
    }

    /**
     * Text size is 10 units times the screen density, so text metrics below come out in device
     * pixels.
     */
    private val paint = Paint().apply {
        typeface = Typeface.SANS_SERIF
        textSize = 10 * context.getDensity()
    }

    override fun getContextAttributes(): ContextAttributes {
        TODO("Not yet implemented")
    }

    override fun isContextLost(): Boolean {
        TODO("Not yet implemented")
    }

    /**
     * Both styles start as the Paint's initial color.
     */
    private var fillStyle: Int = paint.color

    private var strokeStyle: Int = paint.color

    private var baseline: String = "alphabetic"

    /**
     * Shifts y by a font metric so the chosen part of the glyphs lands on y; Android ascent is
     * negative, so with "top" and ascent -30, y=100 becomes 130 and the text top sits at 100.
     */
    private fun computeRealY(y: Float): Float {
        val offset: Float = when (baseline) {
            "bottom" -> paint.fontMetrics.descent
            "top" -> paint.fontMetrics.ascent
            "hanging" -> paint.fontMetrics.top
            "ideographic" -> paint.fontMetrics.bottom
            "middle" -> (paint.fontMetrics.ascent + paint.fontMetrics.descent) / 2
            else -> 0f
        }
        return y - offset
    }

    private inline fun fill(block: (Paint) -> Unit) {
        paint.apply {
            color = fillStyle
            style = Paint.Style.FILL
        }
        block(paint)
    }

    /**
     * toInt truncates toward zero, e.g. 10.7 with pixelRatioX 2 gives 21.
     */
    private fun Number.getPixelsX(): Int {
        return (toFloat() * iCanvas.pixelRatioX).toInt()
    }

    private fun Number.getPixelsY(): Int {
        return (toFloat() * iCanvas.pixelRatioY).toInt()
    }

    private inline fun stroke(block: (Paint) -> Unit) {
        paint.apply {
            color = strokeStyle
            style = Paint.Style.STROKE
        }
        block(paint)
    }

    fun clearRect(x: Double, y: Double, width: Double, height: Double) {
        val canvas = iCanvas.canvas
        canvas.save()
        // Clipping then drawing with CLEAR makes only this rectangle transparent; save and restore
        // keep the clip from affecting later draws.
        canvas.clipRect(x.getPixelsX(), y.getPixelsY(), (x + width).getPixelsX(), (y + height).getPixelsY())
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        canvas.restore()
    }

    fun fillRect(x: Double, y: Double, width: Double, height: Double) {
        fill {
            iCanvas.canvas.drawRect(
                x.getPixelsX().toFloat(),
                y.getPixelsY().toFloat(),
                (x + width).getPixelsX().toFloat(),
                (y + height).getPixelsY().toFloat(), it
            )
        }
    }

    fun fillText(vararg args: Any) {
        args.let {
            val text = it[0].toString()
            // Arguments go through toString, so numbers or numeric strings both parse; fewer than
            // three arguments throws.
            val originX = it[1].toString().toFloat().getPixelsX()
            val originY = it[2].toString().toFloat().getPixelsY()
            fill {
                // originY is already in pixels, matching the pixel-based font metrics used by
                // computeRealY.
                iCanvas.canvas.drawText(text, originX.toFloat(), computeRealY(originY.toFloat()), it)
            }
        }
    }

    override val canvasType: ICanvasContext.Type
        get() = ICanvasContext.Type.TWO_D

    val context: Context
        get() = iCanvas.getContext()

    fun measureText(text: String): V8Object {
        // Dividing by pixelRatioX turns the pixel width back into logical units; the vertical
        // metrics below are also divided by the X ratio.
        val width = paint.measureText(text) / iCanvas.pixelRatioX
        return V8Object(v8).apply {
            // TextMetrics V8 init
            add("width", width.toDouble())
            // abs is needed because Android reports top and ascent as negative values above the
            // baseline.
            add("fontBoundingBoxAscent", abs(paint.fontMetrics.top).toDouble() / iCanvas.pixelRatioX)
            add("fontBoundingBoxDescent", abs(paint.fontMetrics.bottom).toDouble() / iCanvas.pixelRatioX)
            add("actualBoundingBoxAscent", abs(paint.fontMetrics.ascent).toDouble() / iCanvas.pixelRatioX)
            add("actualBoundingBoxDescent", abs(paint.fontMetrics.descent).toDouble() / iCanvas.pixelRatioX)
        }
    }

    fun strokeText(vararg args: Any) {
        args.let {
            val text = it[0].toString()
            // Same parsing as fillText, but drawn with the stroke color and style.
            val originX = it[1].toString().toFloat().getPixelsX()
            val originY = it[2].toString().toFloat().getPixelsY()
            stroke {
                iCanvas.canvas.drawText(text, originX.toFloat(), computeRealY(originY.toFloat()), it)
            }
        }
    }
}
