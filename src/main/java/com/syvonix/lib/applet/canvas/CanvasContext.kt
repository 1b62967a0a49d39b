/*
 * Declares what a page's 2D canvas context offers: a batch entry point for JSON drawing actions,
 * plus path building, filling and stroking, text, transforms, pixel copies and style setters.
 * Enumerated settings such as line cap, line join, composite operation, text alignment and
 * baseline arrive as plain strings. Fill and stroke styles arrive as PaintStyle objects.
 */
package com.syvonix.lib.applet.canvas

import com.syvonix.lib.applet.canvas.image.BitmapPixels
import com.syvonix.lib.applet.canvas.image.PixelSource
import com.syvonix.lib.applet.canvas.text.FontState
import com.syvonix.lib.applet.canvas.text.PaintStyle
import com.syvonix.lib.applet.canvas.text.TextMetrics
import org.json.JSONObject

/**
 * The 2D context of a canvas, with the calls of CanvasRenderingContext2D that the page's drawing
 * actions name.
 */
interface CanvasContext {
    /** Runs a batch of drawing actions ({"actions": [...], "reserve": bool}); returns its error or null. */
    fun drawActions(data: JSONObject): String?

    fun clearCanvas()

    fun save()

    fun restore()

    fun beginPath()

    fun closePath()

    fun moveTo(x: Float, y: Float)

    fun lineTo(x: Float, y: Float)

    fun rect(x: Float, y: Float, width: Float, height: Float)

    fun arc(x: Float, y: Float, radius: Float, startAngle: Float, endAngle: Float, counterclockwise: Boolean)

    fun arcTo(x1: Float, y1: Float, x2: Float, y2: Float, radius: Float)

    fun quadraticCurveTo(cpx: Float, cpy: Float, x: Float, y: Float)

    fun bezierCurveTo(cp1x: Float, cp1y: Float, cp2x: Float, cp2y: Float, x: Float, y: Float)

    fun fill()

    fun stroke()

    fun clip()

    fun fillRect(x: Float, y: Float, width: Float, height: Float)

    fun strokeRect(x: Float, y: Float, width: Float, height: Float)

    fun clearRect(x: Float, y: Float, width: Float, height: Float)

    fun fillText(text: String, x: Float, y: Float)

    fun strokeText(text: String, x: Float, y: Float)

    fun measureText(text: String): TextMetrics

    fun rotate(angle: Float)

    fun scale(x: Float, y: Float)

    fun translate(x: Float, y: Float)

    fun transform(m11: Float, m12: Float, m21: Float, m22: Float, dx: Float, dy: Float)

    fun setTransform(m11: Float, m12: Float, m21: Float, m22: Float, dx: Float, dy: Float)

    /**
     * Copies the source rectangle sx, sy, sw, sh of the image into the destination rectangle dx,
     * dy, dw, dh, all in whole pixels.
     */
    fun drawImage(image: PixelSource, sx: Int, sy: Int, sw: Int, sh: Int, dx: Int, dy: Int, dw: Int, dh: Int)

    /**
     * Reads a whole-pixel rectangle back as BitmapPixels, the same type putImageData takes.
     */
    fun getImageData(x: Int, y: Int, width: Int, height: Int): BitmapPixels

    /**
     * The destination position and size come before the source offset sx, sy, the reverse of
     * drawImage's order.
     */
    fun putImageData(imageData: BitmapPixels, dx: Int, dy: Int, dw: Int, dh: Int, sx: Int, sy: Int)

    /**
     * A readable and writable property, unlike the other settings here, which have setters only.
     */
    var font: FontState.Font

    fun setFillStyle(paintStyle: PaintStyle)

    fun setStrokeStyle(value: PaintStyle)

    fun setGlobalAlpha(value: Float)

    fun setGlobalCompositeOperation(text: String)

    fun setLineWidth(width: Float)

    fun setLineCap(text: String)

    fun setLineJoin(text: String)

    /**
     * Null is accepted here.
     */
    fun setLineDash(lineDash: FontState.LineDash?)

    fun setMiterLimit(limit: Float)

    fun setShadowBlur(blur: Float)

    /**
     * Takes a plain color Int, unlike the fill and stroke styles.
     */
    fun setShadowColor(value: Int)

    fun setShadowOffsetX(offset: Float)

    fun setShadowOffsetY(offset: Float)

    fun setTextAlign(text: String)

    fun setTextBaseline(text: String)
}
