/*
 * Draws a spinner of twelve round-capped strokes around the view's centre, each coloured by
 * blending from the start colour towards the end colour. A repeating animator supplies the step
 * that rotates this colour pattern, and it redraws the view on every update. onDraw works out each
 * stroke's colour from the stroke's index relative to that step. The animation runs from
 * startAnimation until stopAnimation or until the view is detached.
 */
package com.syvonix.lib.applet.page.view.refreshlayout

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * The spinning "chrysanthemum" of the pull-down header: twelve petals fading from the start
 * colour to the end colour, turned one petal a step while animating.
 */
internal class ChrysanthemumView(context: Context) : View(context) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeCap = Paint.Cap.ROUND }
    private var startColor = Color.parseColor("#1a888888")
    private var endColor = Color.parseColor("#cc888888")
    private var step = 0
    /**
     * Each one-second repetition sweeps the values 0 to 11 linearly, and this repeats until
     * cancelled. Each new value becomes the step and triggers a redraw.
     */
    private val animator = ValueAnimator.ofInt(0, PETALS - 1).apply {
        duration = 1000
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            step = it.animatedValue as Int
            invalidate()
        }
    }

    fun setColors(startColor: Int, endColor: Int) {
        this.startColor = startColor
        this.endColor = endColor
        invalidate()
    }

    fun startAnimation() {
        // The guard keeps a running spinner from restarting at step 0 when startAnimation is
        // called again.
        if (!animator.isStarted) animator.start()
    }

    fun stopAnimation() {
        animator.cancel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        val size = Math.min(width, height).toFloat()
        // A view with zero width or height draws nothing, which also avoids zero-width strokes.
        if (size <= 0) return
        val cx = width / 2f
        val cy = height / 2f
        // Strokes are a twelfth of the smaller side thick; in a 48 px view they are 4 px.
        paint.strokeWidth = size / 12
        for (i in 0 until PETALS) {
            // With step 3, stroke 3 gets fraction 0 (the start colour) and stroke 2 gets 11/11 = 1
            // (the end colour). So the full end colour sits just behind the step and fades away
            // from it.
            val fraction = ((i + PETALS - step) % PETALS).toFloat() / (PETALS - 1)
            paint.color = blend(startColor, endColor, fraction)
            canvas.save()
            canvas.rotate(i * 360f / PETALS, cx, cy)
            // Each stroke runs from a quarter of the size out to the half-size edge, pulled in by
            // half the stroke width so the round cap stays inside the view.
            canvas.drawLine(cx, cy - size / 4, cx, cy - size / 2 + paint.strokeWidth / 2, paint)
            canvas.restore()
        }
    }

    private fun blend(from: Int, to: Int, f: Float): Int {
        // Blends one 8-bit channel, alpha included. For example, from 0x1a towards 0xcc at f = 0.5
        // gives 26 + 178 × 0.5 = 115. With f between 0 and 1, each channel stays within 0 to 255.
        fun ch(shift: Int) = ((from shr shift and 0xff) + ((to shr shift and 0xff) - (from shr shift and 0xff)) * f).toInt()
        return (ch(24) shl 24) or (ch(16) shl 16) or (ch(8) shl 8) or ch(0)
    }

    companion object {
        private const val PETALS = 12
    }
}
