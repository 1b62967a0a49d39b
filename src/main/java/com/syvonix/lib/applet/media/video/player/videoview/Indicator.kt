/*
 * Draws a horizontal row of max rounded bars, with the first progress bars white and the rest dark
 * gray. Setting max adds or removes rectangles and requests layout. onMeasure then splits the
 * measured width into equal bars separated by spacing, and onDraw paints them. Setting progress
 * only invalidates, so bar positions stay as last measured.
 */
package com.syvonix.lib.applet.media.video.player.videoview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class Indicator : View {

    private val activePaint = Paint().apply {
        color = 0xFFFFFFFF.toInt()
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    private val inactivePaint = Paint().apply {
        color = 0xFF444444.toInt()
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    private val rects = ArrayList<RectF>()
    private val shouldDraw get() = max > 0
    private var density = 0f
    private var itemWidth = 0f
    private var itemHeight = 0f
    private var spacing = 0f
    private var radius = 0f

    var max = 0
        set(value) {
            if (field == value) {
                return
            }
            // Shrinking removes rectangles from the front of the list; the requested layout pass
            // resets every remaining rectangle's bounds.
            if (field > value) {
                while (rects.size > value) {
                    rects.removeAt(0)
                }
            } else {
                for (i in field until value) {
                    rects.add(RectF())
                }
            }
            field = value
            requestLayout()
        }

    var progress = 0
        set(value) {
            field = value
            invalidate()
        }

    constructor(context: Context) : super(context) {
        initDimensions()
    }

    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        initDimensions()
    }

    constructor(context: Context, set: AttributeSet?, def: Int) : super(context, set, def) {
        initDimensions()
    }

    private fun initDimensions() {
        density = context.resources.displayMetrics.density
        // Bars are 4 dp tall with a 2 dp corner radius, and the gap between bars equals that
        // radius.
        itemHeight = 4 * density
        radius = 2 * density
        spacing = radius
    }

    override fun onDraw(canvas: Canvas) {
        if (shouldDraw) {
            // A bar is active when its index is below progress, so progress 3 fills the first
            // three bars and any value at or above max fills them all.
            rects.forEachIndexed { i, rect ->
                canvas.drawRoundRect(rect, radius, radius, if (i < progress) activePaint else inactivePaint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The width left after the max - 1 gaps is shared equally, e.g. width 100 px, max 5 and
        // spacing 4 px gives (100 - 16) / 5 = 16.8 px per bar.
        itemWidth = (measuredWidth.toFloat() - (max - 1) * spacing) / max
        rects.forEachIndexed { i, rect ->
            val left = i * (spacing + itemWidth)
            rect.set(left, 0f, left + itemWidth, 0f + itemHeight)
        }
    }

}
