/*
 * Implements an HTML-canvas-style 2D context on top of the Android Canvas held by a CanvasElement.
 * Path calls such as moveTo, lineTo, arc and rect only add to one ArcPath that lives across calls,
 * while fill, stroke and clip draw that path onto the canvas. Every call that touches the Android
 * canvas goes through the synchronized draw helper, which skips the work while the provider is
 * disabled and logs any failure. Style state lives in PaintState. save and restore keep a stack of
 * Android save counts in step with the paint's own stack, and setTransform scales its matrix by
 * the provider's densities.
 */
package com.syvonix.lib.applet.canvas2

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import com.syvonix.lib.applet.canvas.CanvasContext
import com.syvonix.lib.applet.canvas.element.CanvasElement
import com.syvonix.lib.applet.c.b.c.ArcPath
import com.syvonix.lib.applet.canvas.text.FontState
import com.syvonix.lib.applet.canvas.text.PaintState
import com.syvonix.lib.applet.canvas.text.TextMetrics
import com.syvonix.lib.applet.canvas.image.BitmapPixels
import com.syvonix.lib.applet.canvas.image.PixelSource
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject
import java.util.Stack
import kotlin.math.min

/**
 * FontState is delegated to paint, so font members not overridden below go straight to the same
 * PaintState that fill, stroke and text drawing use.
 */
internal class CanvasPainter2D(
    private val provider: CanvasElement,
    private val paint: PaintState = PaintState()
) : CanvasContext, FontState by paint {

    /**
     * 一个canvas只允许绘制一个path， canvas api参与绘制path的时候都只针对这一个path，
     * 每当绘制画布时，都会将这个path直接绘制到画布上，再加上一个path将path属性重置刚好可
     * 以应对到canvas中beginPath这个接口
     */
    private var path = ArcPath()
    /**
     * Holds the value returned by Canvas.save for each save whose draw block ran, so restore can
     * return to exactly that level.
     */
    private val saveCounts = Stack<Int>()
    private val tempPath = ArcPath() // 创建成员变量节约内存，path.reset()没调用时属于追加操作，不用担心内存没被回收
    /**
     * Scratch oval bounds for arc, reused to avoid an allocation on each call.
     */
    private val pathBounds = RectF()
    /**
     * srcRect and dstRect are scratch rectangles shared by drawImage and putImageData.
     */
    private val srcRect = Rect()
    private val dstRect = Rect()

    /**
     * The clip joins the canvas save state, so it lasts until a restore to an earlier save or a
     * clearCanvas.
     */
    override fun clip() {
        draw {
            it.clipPath(path)
        }
    }

    override fun clearCanvas() {
        draw {
            // Every save still held is dropped from the canvas and the paint stack together. The
            // base level is the one below the first save (a page canvas draws inside a layer).
            if (saveCounts.isNotEmpty()) it.restoreToCount(saveCounts.firstElement())
            saveCounts.clear()
            paint.resetCanvas()
            // The pixels go too: a draw without reserve starts on an empty canvas.
            it.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        }
    }

    /**
     * The path is not reset after drawing, so a second fill or stroke draws the whole accumulated
     * path again until beginPath is called.
     */
    override fun fill() {
        draw {
            it.drawPath(path, paint.fillPaint)
        }
    }

    /**
     * save, clip and restore confine the CLEAR to the rectangle without leaving a clip behind; for
     * example, clearRect(10, 20, 30, 40) clears x 10 to 40 and y 20 to 60.
     */
    override fun clearRect(x: Float, y: Float, width: Float, height: Float) {
        draw {
            it.save()
            it.clipRect(x, y, x + width, y + height)
            it.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            it.restore()
        }
    }

    override fun measureText(text: String): TextMetrics {
        return paint.measureText(text)
    }

    override fun restore() {
        draw {
            // Only a matching save has pushed a paint state and a save count, so an unmatched
            // restore changes nothing. The path is not part of the saved state and stays as it is.
            if (saveCounts.isNotEmpty()) {
                it.restoreToCount(saveCounts.pop())
                paint.restore()
            }
        }
    }

    override fun beginPath() {
        path.reset()
    }

    override fun strokeText(text: String, x: Float, y: Float) {
        draw {
            it.drawText(
                text,
                x,
                paint.baselineOffset(y),
                paint.strokePaint
            )
        }
    }

    override fun stroke() {
        draw {
            it.drawPath(path, paint.strokePaint)
        }
    }

    override fun lineTo(x: Float, y: Float) {
        path.lineTo(x, y)
    }

    override fun fillRect(x: Float, y: Float, width: Float, height: Float) {
        draw {
            it.drawRect(x, y, x + width, y + height, paint.fillPaint)
        }
    }

    /**
     * The shape is built from scratch in tempPath and then appended, so it joins the current path
     * as its own figure.
     */
    private fun recordPath(block: (ArcPath) -> Unit) {
        tempPath.reset()
        block(tempPath)
        path.addPath(tempPath)
    }

    override fun bezierCurveTo(
        cp1x: Float,
        cp1y: Float,
        cp2x: Float,
        cp2y: Float,
        x: Float,
        y: Float
    ) {
        path.cubicTo(cp1x, cp1y, cp2x, cp2y, x, y)
    }

    override fun quadraticCurveTo(cpx: Float, cpy: Float, x: Float, y: Float) {
        path.quadTo(cpx, cpy, x, y)
    }

    override fun translate(x: Float, y: Float) {
        draw {
            it.translate(x, y)
        }
    }

    /**
     * Always throws.
     */
    override fun drawActions(data: JSONObject): String? {
        throw UnsupportedOperationException("Do not call this method. This method only available in WebCanvasContext2D")
    }

    /**
     * drawText takes the baseline y, so the given y first goes through the paint's baseline
     * offset.
     */
    override fun fillText(text: String, x: Float, y: Float) {
        draw {
            it.drawText(
                text,
                x,
                paint.baselineOffset(y),
                paint.fillPaint
            )
        }
    }

    private fun getCanvas(): Canvas {
        return provider.androidCanvas
    }

    /**
     * Scratch matrix shared by setTransform and transform.
     */
    private val transform = Matrix()
    /**
     * Every canvas change, and the paint and save count stack updates in save and restore, run
     * inside this block. When the provider is not ready they are all skipped together, so the
     * three stacks stay in step. Errors are logged and never rethrown.
     */
    @Synchronized
    private fun draw(block: (Canvas) -> Unit) {
        // While disabled, the call returns silently and the work is dropped, not queued.
        if (!provider.enabled) return
        try {
            block(getCanvas())
        } catch (t: Throwable) {
            t.printStackTrace()
            FLog.w("Painter2D", null, t)
        }
    }

    override fun moveTo(x: Float, y: Float) {
        path.moveTo(x, y)
    }

    /**
     * Goes through recordPath, so the rectangle is appended alongside earlier subpaths.
     */
    override fun rect(x: Float, y: Float, width: Float, height: Float) {
        recordPath {
            it.addAlternatingRect(x, y, width, height)
        }
    }

    override fun setTransform(
        m11: Float,
        m12: Float,
        m21: Float,
        m22: Float,
        dx: Float,
        dy: Float
    ) {
        // Unlike transform, this replaces the whole matrix. Each row of the given matrix, offset
        // included, is multiplied by its axis's provider density.
        transform.setValues(floatArrayOf(m11, m21, dx, m12, m22, dy, 0f, 0f, 1f))
        // The Android matrix is row-major: scale x, skew x, translate x, then skew y, scale y,
        // translate y. postScale applies the density after the given matrix, so setTransform(1, 0,
        // 0, 1, 10, 5) with densities 3 and 3 yields scale 3 and an offset of (30, 15).
        transform.postScale(provider.densityX, provider.densityY)
        draw {
            it.setMatrix(transform)
        }
    }

    override fun strokeRect(x: Float, y: Float, width: Float, height: Float) {
        draw {
            it.drawRect(x, y, x + width, y + height, paint.strokePaint)
        }
    }

    override fun arc(
        x: Float,
        y: Float,
        radius: Float,
        startAngle: Float,
        endAngle: Float,
        anticlockwise: Boolean
    ) {
        // 获取角度
        var sweep: Float
        // Android arcs take degrees, so both radian angles are converted first; π/2 becomes 90.
        val rstartAngle = (startAngle / Math.PI * 180).toFloat()
        val rendAngle = (endAngle / Math.PI * 180).toFloat()
        pathBounds.set(x - radius, y - radius, x + radius, y + radius)

        sweep = rendAngle - rstartAngle
        // A sweep that is a nonzero multiple of 360 is a full circle, and every other sweep is
        // adjusted for direction. Clockwise from 270° to 90°, the sweep becomes 90 + 360 − 270 =
        // 180. Anticlockwise from 0° to 90°, it becomes 90 − 360 = −270. Equal angles keep a sweep
        // of 0.
        if (sweep == 0f || sweep % 360 != 0f) {
            if (anticlockwise) {
                if (rendAngle > rstartAngle) {
                    sweep -= 360
                }
            } else {
                if (rendAngle < rstartAngle) {
                    sweep = (rendAngle + 360) - rstartAngle
                }
            }
            path.arcTo(pathBounds, rstartAngle, sweep)
        } else {
            // A full turn is drawn as two half-turns in the sweep's direction: from 0° to 360°
            // gives arcs 0→180 and 180→360.
            sweep = if (sweep < 0) -180f else 180f
            path.arcTo(pathBounds, rstartAngle, sweep)
            path.arcTo(pathBounds, rstartAngle + sweep, sweep)
        }
    }

    override fun arcTo(x1: Float, y1: Float, x2: Float, y2: Float, radius: Float) {
        path.addArc(x1, y1, x2, y2, radius)
    }

    override fun closePath() {
        path.close()
    }

    /**
     * Canvas.rotate takes degrees, so π/2 radians becomes 90.
     */
    override fun rotate(radians: Float) {
        draw {
            it.rotate((radians / Math.PI * 180).toFloat())
        }
    }

    override fun scale(x: Float, y: Float) {
        draw {
            it.scale(x, y)
        }
    }

    /**
     * Reads the current canvas matrix, density included, then pre-multiplies the offset and the
     * 2x2 part. A point p therefore maps to M(L·p + d), with the new transform applied before the
     * existing one.
     */
    override fun transform(m11: Float, m12: Float, m21: Float, m22: Float, dx: Float, dy: Float) {
        draw {
            it.getMatrix(transform)
        }
        transform.preTranslate(dx, dy)
        transform.preConcat(Matrix().apply { setValues(floatArrayOf(m11, m21, 0f, m12, m22, 0f, 0f, 0f, 1f)) })
        draw {
            it.setMatrix(transform)
        }
    }

    /**
     * The source is clipped to the image, but the destination is not adjusted. With sx 50 and sw
     * 100 on a 120-wide image, the 70-pixel strip is stretched across the full dw. A null bitmap
     * draws nothing.
     */
    override fun drawImage(
        image: PixelSource,
        sx: Int,
        sy: Int,
        sw: Int,
        sh: Int,
        dx: Int,
        dy: Int,
        dw: Int,
        dh: Int
    ) {
        draw {
            val bitmap = image.bitmap
            if (bitmap == null) return@draw
            srcRect.set(sx, sy, min(sw + sx, image.width), min(sy + sh, image.height))
            dstRect.set(dx, dy, dx + dw, dy + dh)
            it.drawBitmap(
                bitmap,
                srcRect,
                dstRect,
                paint.imagePaint
            )
        }

    }

    override fun getImageData(x: Int, y: Int, width: Int, height: Int): BitmapPixels {
        TODO("Not yet implemented")
    }

    /**
     * The dirty rectangle is in imageData coordinates and lands at dx and dy plus the dirty
     * offset, at the same size. With dx 10, dirtyX 5 and dirtyWidth 20, source x 5 to 25 maps to
     * destination x 15 to 35.
     */
    override fun putImageData(
        imageData: BitmapPixels,
        dx: Int,
        dy: Int,
        dirtyX: Int,
        dirtyY: Int,
        dirtyWidth: Int,
        dirtyHeight: Int
    ) {
        srcRect.set(dirtyX, dirtyY, dirtyX + dirtyWidth, dirtyY + dirtyHeight)
        dstRect.set(
            dx + dirtyX,
            dy + dirtyY,
            dx + dirtyWidth + dirtyX,
            dy + dirtyHeight + dirtyY
        )
        draw {
            it.drawBitmap(
                imageData.bitmap,
                srcRect,
                dstRect,
                paint.imagePaint
            )
        }
    }

    /**
     * Both pushes happen inside draw, so while the provider is disabled neither stack moves and a
     * later restore stays matched.
     */
    override fun save() {
        draw {
            saveCounts.push(it.save())
            paint.save()
        }
    }

    override fun setLineCap(text: String) {
        paint.setLineCap(text)
    }

    override fun setShadowColor(value: Int) {
        paint.setShadowColor(value)
    }

    override fun setGlobalCompositeOperation(text: String) {
        paint.setGlobalCompositeOperation(text)
    }

    /**
     * Overrides the delegated font so that reads and writes go explicitly to paint.
     */
    override var font: FontState.Font
        get() = paint.font
        set(value) {
            paint.font = value
        }

    companion object
}
