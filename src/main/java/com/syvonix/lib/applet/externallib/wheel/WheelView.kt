/*
 * Draws an adapter's items as text rows around the view's vertical centre and moves them all with
 * one pixel offset, where index × itemHeight centres that item. Drags change offset directly,
 * while flings and snaps run through the OverScroller and reach offset in computeScroll. settle
 * turns a stopped offset into a selection. Selections from code (select, setData) set offset at
 * once and don't tell the listener; only settle and setSelectableRange do.
 */
package com.syvonix.lib.applet.externallib.wheel

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.OverScroller
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.syvonix.lib.applet.externallib.wheel.data.WheelAdapter
import com.syvonix.lib.applet.externallib.wheel.format.ValueFormatter
import com.syvonix.lib.applet.externallib.wheel.listener.OnItemSelectedListener
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.roundToInt

/**
 * A vertical wheel of text items: the selected one sits between the dividers in the middle, the
 * others above and below it, smaller and fainter when the wheel is curved. A scroll or fling
 * settles on the nearest item within the selectable range and tells the OnItemSelectedListener.
 */
class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /** What a scroll past the selectable range does: CANT_SCROLL stops it at the range's ends. */
    enum class OverRangeMode { CANT_SCROLL }

    private val adapter = WheelAdapter<Any?>(null)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val scroller = OverScroller(context)
    /**
     * onDown stops a running fling or snap so a touch catches the wheel, and returns true so the
     * detector gets the rest of the gesture.
     */
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            scroller.forceFinished(true)
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // distanceY is the last position minus the new one, so a finger moving up raises
            // offset and brings later items up. The clamp stops dragging at the ends of the data
            // or range.
            offset = (offset + distanceY).coerceIn(minOffset(), maxOffset())
            invalidate()
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // Velocity is negated for the same reason as in onScroll, and the min and max bounds
            // stop the fling at the range's ends.
            scroller.fling(0, offset.roundToInt(), 0, -velocityY.roundToInt(), 0, 0,
                minOffset().roundToInt(), maxOffset().roundToInt())
            postInvalidateOnAnimation()
            return true
        }
    })

    private var textSize = sp(16f)
    private var autoFitTextSize = false
    private var visibleItems = 5
    private var selectedTextColor = 0xFF000000.toInt()
    private var normalTextColor = 0xFF999999.toInt()
    private var showDivider = false
    private var dividerHeight = dp(1f)
    private var lineSpacing = dp(8f)
    private var rangeFrom = -1
    private var rangeTo = -1

    /** The scroll position in pixels: the selected item's index times the item height. */
    private var offset = 0f

    var isCurved = false
        @JvmName("isCurvedValue") get
        @JvmName("setCurvedValue") set(value) {
            field = value
            invalidate()
        }

    /** Whether a change of the selection is announced to accessibility services. */
    var isAccessibilitySelectionEventEnabled = true

    private var listener: OnItemSelectedListener? = null

    private var selected = 0

    val onItemSelectedListener: OnItemSelectedListener?
        get() = listener

    /**
     * Renamed on the JVM so it doesn't clash with the explicit getSelectedPosition() below.
     */
    val selectedPosition: Int
        @JvmName("selectedPositionValue") get() = selected

    @get:JvmName("selectedItemValue")
    val selectedItem: Any?
        get() = adapter.getItem(selectedPosition)

    fun getSelectedPosition(): Int = selectedPosition

    @Suppress("UNCHECKED_CAST")
    fun <T> getSelectedItem(): T? = selectedItem as T?

    fun getAdapter(): WheelAdapter<*> = adapter

    fun setData(data: List<*>?) {
        adapter.setData(data.orEmpty())
        // Old range indexes may not fit the new data, so the range is dropped.
        rangeFrom = -1
        rangeTo = -1
        // Keeps the current position where it still exists: position 7 with 3 new items becomes 2,
        // and an empty list gives 0. The listener is not told.
        select(selectedPosition.coerceAtMost(adapter.size() - 1).coerceAtLeast(0))
        requestLayout()
    }

    fun setTextFormatter(formatter: ValueFormatter?) {
        adapter.setDataFormatter(formatter)
        invalidate()
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        this.listener = listener
    }

    /** Selects the item at position at once, without telling the listener. */
    fun select(position: Int) {
        // Without stopping the scroller, a running fling would end in computeScroll and settle on
        // some other item.
        scroller.forceFinished(true)
        setSelected(clampToRange(position), false)
    }

    /** Selects the item whose data (or text, with isText) equals item; nothing when none does. */
    fun select(item: Any?, isText: Boolean): Boolean {
        val index = adapter.findIndex(item, isText)
        if (index < 0) return false
        select(index)
        return true
    }

    /** Keeps the selection within from..to (indexes, both included). */
    fun setSelectableRange(from: Int, to: Int, mode: OverRangeMode) {
        rangeFrom = from
        rangeTo = to
        val clamped = clampToRange(selectedPosition)
        // Unlike select, a move forced by the range tells the listener: selected 9 with range 2..5
        // moves to 5 and reports it.
        if (clamped != selectedPosition) setSelected(clamped, true)
        invalidate()
    }

    fun setCurved(curved: Boolean) {
        isCurved = curved
    }

    fun setAutoFitTextSize(autoFit: Boolean) {
        autoFitTextSize = autoFit
        invalidate()
    }

    fun setTextSize(sizeSp: Float) {
        textSize = sp(sizeSp)
        // The item height depends on text size, so offset is recomputed to keep the selected item
        // in the middle.
        offset = selected * itemHeight()
        requestLayout()
    }

    fun setVisibleItems(count: Int) {
        // An odd count puts the selected row in the exact middle, with the same number of rows
        // above and below: 4 becomes 5.
        visibleItems = if (count % 2 == 0) count + 1 else count
        requestLayout()
    }

    fun setSelectedTextColor(color: Int) {
        selectedTextColor = color
        invalidate()
    }

    fun setSelectedTextColorRes(@ColorRes colorRes: Int) = setSelectedTextColor(ContextCompat.getColor(context, colorRes))

    fun setNormalTextColor(color: Int) {
        normalTextColor = color
        invalidate()
    }

    fun setNormalTextColorRes(@ColorRes colorRes: Int) = setNormalTextColor(ContextCompat.getColor(context, colorRes))

    fun setShowDivider(show: Boolean) {
        showDivider = show
        invalidate()
    }

    fun setDividerColor(color: Int) {
        dividerPaint.color = color
        invalidate()
    }

    fun setDividerColorRes(@ColorRes colorRes: Int) = setDividerColor(ContextCompat.getColor(context, colorRes))

    fun setDividerHeight(heightDp: Float) {
        dividerHeight = dp(heightDp)
        invalidate()
    }

    fun setLineSpacing(spacingDp: Float) {
        lineSpacing = dp(spacingDp)
        offset = selected * itemHeight()
        requestLayout()
    }

    private fun itemHeight(): Float {
        paint.textSize = textSize
        // Row height is the font's ascent-to-descent span plus lineSpacing, and every offset is
        // counted in this unit.
        return paint.fontMetrics.run { descent - ascent } + lineSpacing
    }

    private fun clampToRange(position: Int): Int {
        // Clamps first to the data (0 when empty), then to a valid range: with 10 items and range
        // 3..6, 8 gives 6 and -2 gives 3.
        var index = position.coerceIn(0, (adapter.size() - 1).coerceAtLeast(0))
        if (rangeFrom >= 0 && rangeTo >= rangeFrom) index = index.coerceIn(rangeFrom, rangeTo)
        return index
    }

    private fun minOffset(): Float = (if (rangeFrom >= 0 && rangeTo >= rangeFrom) rangeFrom else 0) * itemHeight()

    private fun maxOffset(): Float {
        val last = if (rangeFrom >= 0 && rangeTo >= rangeFrom) rangeTo else adapter.size() - 1
        return last.coerceAtLeast(0) * itemHeight()
    }

    private fun setSelected(position: Int, notify: Boolean) {
        // Read before selected is overwritten. Only a real change is announced, while notify
        // reports even a re-selection of the same item.
        val changed = position != selected
        selected = position
        offset = position * itemHeight()
        invalidate()
        if (changed && isAccessibilitySelectionEventEnabled) {
            announceForAccessibility(adapter.getItemText(position))
        }
        if (notify) {
            listener?.onItemSelected(this, adapter, position)
        }
    }

    /** Ends a scroll on the nearest item within the range. */
    private fun settle() {
        // Finds the nearest row by rounding, with halves going up: offset 250 with rows of 100
        // gives row 3.
        val target = clampToRange((offset / itemHeight()).roundToInt())
        val targetOffset = target * itemHeight()
        // A snap of a pixel or more is animated. When it ends, computeScroll calls settle again,
        // and that call commits in the else branch.
        if (abs(targetOffset - offset) >= 1f) {
            scroller.startScroll(0, offset.roundToInt(), 0, (targetOffset - offset).roundToInt())
            postInvalidateOnAnimation()
        } else {
            setSelected(target, true)
        }
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = scroller.currY.toFloat()
            invalidate()
            if (scroller.isFinished) settle()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Disabled or empty wheels take no touches, which also keeps settle from running on empty
        // data.
        if (!isEnabled || adapter.size() == 0) return false
        val handled = gestureDetector.onTouchEvent(event)
        // The detector handles the up event first, since that is where it starts a fling. If a
        // fling started, the scroller isn't finished, and computeScroll settles it later instead.
        if ((event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) && scroller.isFinished) {
            settle()
        }
        return handled || super.onTouchEvent(event)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        paint.textSize = textSize
        // Width fits the widest item text at the base size and height fits visibleItems rows;
        // resolveSize then applies the parent's limits.
        val widest = (0 until adapter.size()).maxOfOrNull { paint.measureText(adapter.getItemText(it)) } ?: 0f
        val width = resolveSize((widest + paddingLeft + paddingRight).roundToInt(), widthMeasureSpec)
        val height = resolveSize((itemHeight() * visibleItems).roundToInt() + paddingTop + paddingBottom, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        val itemHeight = itemHeight()
        val centerY = height / 2f
        val centerX = width / 2f
        val half = visibleItems / 2
        // Starts one row above the topmost visible one and walks visibleItems + 3 rows, so partly
        // shown rows at both edges are drawn.
        val first = (offset / itemHeight).toInt() - half - 1
        for (index in first..first + visibleItems + 2) {
            if (index < 0 || index >= adapter.size()) continue
            val distance = index * itemHeight - offset
            if (abs(distance) > (half + 1) * itemHeight) continue
            var size = textSize
            if (isCurved) {
                val angle = (distance / ((half + 1) * itemHeight)) * (Math.PI / 2)
                // Scales from 1 at the centre to 0.6 at half + 1 rows away: with 5 visible items,
                // a row one step off has an angle of 30° and a factor of about 0.95.
                size *= (0.6f + 0.4f * cos(angle).toFloat())
            }
            paint.textSize = size
            val text = adapter.getItemText(index)
            if (autoFitTextSize) {
                val available = (width - paddingLeft - paddingRight).toFloat()
                val textWidth = paint.measureText(text)
                if (textWidth > available && available > 0) paint.textSize = size * available / textWidth
            }
            // The colour follows the row nearest the centre as drawn, so during a scroll it can
            // differ from the selected position.
            paint.color = if (abs(distance) < itemHeight / 2) selectedTextColor else normalTextColor
            // ascent is negative, so this moves the baseline to centre the glyphs on the row's
            // middle.
            val baseline = centerY + distance - (paint.fontMetrics.ascent + paint.fontMetrics.descent) / 2
            canvas.drawText(text, centerX, baseline, paint)
        }
        if (showDivider) {
            val top = centerY - itemHeight / 2
            val bottom = centerY + itemHeight / 2
            canvas.drawRect(0f, top, width.toFloat(), top + dividerHeight, dividerPaint)
            canvas.drawRect(0f, bottom - dividerHeight, width.toFloat(), bottom, dividerPaint)
        }
    }

    private fun dp(value: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    private fun sp(value: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, resources.displayMetrics)
}
