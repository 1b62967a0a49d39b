/*
 * Draws a row of equal dots centred horizontally and vertically in the view, filling the one at
 * pageIndex with the selected paint and every other with the unselected paint. Assigning pageCount
 * or pageIndex invalidates the view, so callers only update these properties and onDraw recomputes
 * the layout from them. Radius, spacing and colours are read once from XML attributes into the two
 * paints during construction.
 */
package com.syvonix.lib.applet.page.view.moremenu

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.syvonix.lib.applet.R

/**
 * [PageMoreMenuIndicator] draws a row of dots, one per page, highlighting the current page.
 * Nothing is drawn when there are fewer than two pages.
 * The height is fixed to the dot diameter, the width follows the measure spec.
 */
class PageMoreMenuIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private var dotRadius = 30f
    private var dotSpace = 30f
    private var selectColor = Color.BLUE
    private var unselectColor = Color.GRAY

    private val selectPaint = Paint()
    private val unselectPaint = Paint()

    var pageCount: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    var pageIndex: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.PageMoreMenuIndicator).apply {
            // When the attribute is absent the radius falls back to 12 px, not the field's initial
            // 30f, while spacing and colours fall back to their field values.
            dotRadius = getDimension(R.styleable.PageMoreMenuIndicator_fin_page_more_menu_indicator_dot_radius, 12f)
            dotSpace = getDimension(R.styleable.PageMoreMenuIndicator_fin_page_more_menu_indicator_dot_space, dotSpace)
            selectColor = getColor(R.styleable.PageMoreMenuIndicator_fin_page_more_menu_indicator_dot_select_color, selectColor)
            unselectColor = getColor(R.styleable.PageMoreMenuIndicator_fin_page_more_menu_indicator_dot_unselect_color, unselectColor)
            recycle()
        }
        selectPaint.color = selectColor
        unselectPaint.color = unselectColor
    }

    public override fun onDraw(canvas: Canvas?) {
        if (canvas == null || pageCount < 2) {
            return
        }
        val itemWidth = dotRadius * 2
        // Left offset of the first dot: (view width − dots − gaps) / 2; e.g. width 300, radius 12,
        // space 30, 3 pages gives (300 − 72 − 60) / 2 = 84, so dots start at 84, 138 and 192 and
        // leave 84 px on each side.
        val width = (width - (pageCount * itemWidth) - (dotSpace * (pageCount - 1))) / 2
        for (index in 0 until pageCount) {
            val pageLeft = width + (index * (itemWidth + dotSpace))
            val pageTop = height / 2f - dotRadius
            val pageRight = pageLeft + itemWidth
            val pageBottom = height / 2f + dotRadius
            // A pageIndex outside 0 until pageCount highlights no dot.
            val paint = if (index == pageIndex) selectPaint else unselectPaint
            canvas.drawOval(pageLeft, pageTop, pageRight, pageBottom, paint)
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        // Height ignores heightMeasureSpec and is the dot diameter truncated to whole pixels, e.g.
        // radius 12.5 gives 25.
        val heightSize = dotRadius * 2
        setMeasuredDimension(widthSize, heightSize.toInt())
    }
}
