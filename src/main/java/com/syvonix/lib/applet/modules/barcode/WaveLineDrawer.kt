/*
 * Draws a soft glowing lens-shaped band in a fixed blue for a scanning animation. The caller sets
 * the size, offsets and alpha, and then calls drawWave on each frame. The same closed path is
 * painted twice, first with an outer-only blur around its solid core color and then with a solid
 * blur filled by a horizontal gradient.
 */
package com.syvonix.lib.applet.modules.barcode

import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader

class WaveLineDrawer(waveRadius: Float) {

    private val blurPaint = Paint()
    private val corePaint = Paint()
    private val glowPaint = Path()
    /**
     * The alpha is computed in integer arithmetic, so 255 * 25 / 100 gives 63.
     */
    private val colorFaint = Color.argb(255 * 25 / 100, 93, 116, 212)
    private val colorMid = Color.argb(189, 93, 116, 212)
    private val colorSolid = Color.argb(255 * 100 / 100, 93, 116, 212)
    private var width: Int = 0
    private var height: Int = 0
    private var offsetX: Int = 0
    private var offsetY: Int = 0


    init {
        blurPaint.isAntiAlias = true
        blurPaint.maskFilter = BlurMaskFilter(waveRadius, BlurMaskFilter.Blur.SOLID)

        corePaint.isAntiAlias = true
        corePaint.color = colorSolid
        corePaint.maskFilter = BlurMaskFilter(waveRadius * 2, BlurMaskFilter.Blur.OUTER)
    }

    /**
     * @desc 设置尺寸
     *
     */
    fun setSize(width: Int, height: Int) {
        // The gradient shader is rebuilt only when the size actually changes, so calling this
        // every frame costs nothing.
        if (this.width != width || this.height != height) {
            this.width = width
            this.height = height
            val centerY = height / 2.0f
            blurPaint.shader = LinearGradient(
                0f, centerY,
                width.toFloat(), centerY,
                intArrayOf(colorFaint, colorMid, colorFaint),
                floatArrayOf(0f, 0.5f, 1f),
                Shader.TileMode.CLAMP
            )
        }
    }

    /**
     * @desc 设置波浪偏移
     *
     */
    fun setOffsetX(offsetX: Int) {
        this.offsetX = offsetX
    }

    /**
     * @desc 设置波浪偏移
     *
     */
    fun setOffsetY(offsetY: Int) {
        this.offsetY = offsetY
    }

    /**
     * @desc 设置透明度
     *
     */
    fun setAlpha(alpha: Int) {
        // Both paints share one alpha; on blurPaint it scales the gradient as a whole.
        blurPaint.alpha = alpha
        corePaint.alpha = alpha
    }

    /**
     * @desc 画模糊区域
     *
     */
    fun drawWave(canvas: Canvas) {
        glowPaint.reset()
        // The ends are inset by the band height from each side. With width 400, height 40 and zero
        // offsets, the path runs from (40, 20) to (360, 20), bulging up toward y 0 and down toward
        // y 40 through control points at x 200.
        val startX = height.toFloat() + offsetX
        val startY = offsetY + height / 2.0f
        val endX = width.toFloat() - height.toFloat() + offsetX
        val endY = startY
        glowPaint.moveTo(startX, startY)
        glowPaint.cubicTo(startX, startY, width / 2.0f, offsetY.toFloat(), endX, endY)
        glowPaint.cubicTo(endX, endY, width / 2.0f, offsetY + height.toFloat(), startX, startY)
        // The outer halo is drawn first and the gradient fill goes on top.
        canvas.drawPath(glowPaint, corePaint)
        canvas.drawPath(glowPaint, blurPaint)
    }
}
