/*
 * Keeps three WheelViews in step: the first holds fixed data, and each later wheel is refilled
 * from the provider whenever an earlier one changes, by scroll or by select. Refilling only flows
 * downward, and refillSecond always ends in refillThird, so a change to the first wheel rebuilds
 * both others. Selections made in code go through WheelView.select, which does not call the
 * wheels' listeners, so only user scrolls reach the OnLinkageSelectedListener.
 */
package com.syvonix.lib.applet.externallib.picker

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import com.syvonix.lib.applet.externallib.picker.b.LinkageProvider
import com.syvonix.lib.applet.externallib.picker.b.ThreeWheelLinkageProvider
import com.syvonix.lib.applet.externallib.picker.listener.OnLinkageSelectedListener
import com.syvonix.lib.applet.externallib.wheel.WheelView
import com.syvonix.lib.applet.externallib.wheel.data.WheelAdapter
import com.syvonix.lib.applet.externallib.wheel.format.ValueFormatter
import com.syvonix.lib.applet.externallib.wheel.listener.OnItemSelectedListener

/**
 * Three wheels side by side whose items follow each other: the provider gives the second wheel's
 * items from the first wheel's selection and (a ThreeWheelLinkageProvider) the third wheel's from the first
 * two. A settled scroll refills the wheels after the one scrolled, keeping their positions unless
 * setResetSelectedPosition(true), then tells the OnLinkageSelectedListener.
 */
class LinkagePickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * The JvmName keeps this getter apart on the JVM from the explicit getLinkage1WheelView()
     * below, whose name it would otherwise take.
     */
    @get:JvmName("linkage1WheelViewValue")
    val linkage1WheelView = WheelView(context)
    @get:JvmName("linkage2WheelViewValue")
    val linkage2WheelView = WheelView(context)
    @get:JvmName("linkage3WheelViewValue")
    val linkage3WheelView = WheelView(context)
    private val wheels = listOf(linkage1WheelView, linkage2WheelView, linkage3WheelView)

    private var provider: LinkageProvider? = null
    /**
     * True by default: every refill moves the refilled wheels back to their first item.
     */
    private var resetSelectedPosition = true
    private var listener: OnLinkageSelectedListener? = null

    init {
        orientation = HORIZONTAL
        // Width 0 with weight 1 gives the three wheels equal shares of the row.
        wheels.forEach { addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
        linkage1WheelView.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(wheelView: WheelView, adapter: WheelAdapter<*>, index: Int) {
                // The refill comes before notifySelected, so the listener sees wheels two and
                // three already matching the first, and setData does not fire their own listeners.
                refillSecond()
                notifySelected()
            }
        })
        linkage2WheelView.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(wheelView: WheelView, adapter: WheelAdapter<*>, index: Int) {
                refillThird()
                notifySelected()
            }
        })
        linkage3WheelView.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(wheelView: WheelView, adapter: WheelAdapter<*>, index: Int) {
                notifySelected()
            }
        })
    }

    fun getLinkage1WheelView(): WheelView = linkage1WheelView

    fun getLinkage2WheelView(): WheelView = linkage2WheelView

    fun getLinkage3WheelView(): WheelView = linkage3WheelView

    /**
     * The cast to T is unchecked, so a wrong T fails only where the caller uses the value.
     */
    fun <T> getLinkage1SelectedItem(): T? = linkage1WheelView.getSelectedItem()

    fun <T> getLinkage2SelectedItem(): T? = linkage2WheelView.getSelectedItem()

    fun <T> getLinkage3SelectedItem(): T? = linkage3WheelView.getSelectedItem()

    /** The first wheel's items and the provider of the others. */
    fun data(firstData: List<*>, provider: LinkageProvider) {
        this.provider = provider
        // setData keeps the first wheel's old position, clamped to the new list.
        linkage1WheelView.setData(firstData)
        refillSecond()
    }

    /** Selects each wheel's item by its data, or by its text with isText. */
    fun select(first: Any?, second: Any?, third: Any?, isText: Boolean) {
        // Each wheel is refilled before its item is looked up, so second is searched in the list
        // that belongs to first's selection. An item that is not found leaves that wheel where the
        // refill put it.
        linkage1WheelView.select(first, isText)
        refillSecond()
        linkage2WheelView.select(second, isText)
        refillThird()
        linkage3WheelView.select(third, isText)
    }

    fun select(first: Any?, second: Any?, isText: Boolean) = select(first, second, null, isText)

    /** Selects each wheel's item by position. */
    fun select(first: Int, second: Int, third: Int) {
        linkage1WheelView.select(first)
        refillSecond()
        linkage2WheelView.select(second)
        refillThird()
        linkage3WheelView.select(third)
    }

    private fun refillSecond() {
        val provider = provider ?: return
        // Selecting 0 before setData works because setData keeps the current position. Without
        // reset the old position is kept but clamped: position 5 with a new list of 3 items ends
        // on 2.
        if (resetSelectedPosition) linkage2WheelView.select(0)
        linkage2WheelView.setData(provider.secondWheelItems(linkage1WheelView))
        refillThird()
    }

    private fun refillThird() {
        // With no ThreeWheelLinkageProvider, including when no provider is set yet, the third
        // wheel is emptied.
        val provider = provider as? ThreeWheelLinkageProvider ?: return linkage3WheelView.setData(emptyList<Any>())
        if (resetSelectedPosition) linkage3WheelView.select(0)
        linkage3WheelView.setData(provider.thirdWheelItems(linkage1WheelView, linkage2WheelView))
    }

    private fun notifySelected() {
        listener?.onLinkageSelected(linkage1WheelView, linkage2WheelView, linkage3WheelView)
    }

    fun setOnLinkageSelectedListener(listener: OnLinkageSelectedListener?) {
        this.listener = listener
    }

    /**
     * Takes effect at the next refill only; current selections are not touched.
     */
    fun setResetSelectedPosition(reset: Boolean) {
        resetSelectedPosition = reset
    }

    fun setTextFormatter(formatter: ValueFormatter?) = wheels.forEach { it.setTextFormatter(formatter) }

    fun setAutoFitTextSize(autoFit: Boolean) = wheels.forEach { it.setAutoFitTextSize(autoFit) }

    /**
     * Each wheel rounds an even count up to the next odd one.
     */
    fun setVisibleItems(count: Int) = wheels.forEach { it.setVisibleItems(count) }

    fun setTextSize(sizeSp: Float) = wheels.forEach { it.setTextSize(sizeSp) }

    fun setCurved(curved: Boolean) = wheels.forEach { it.setCurved(curved) }

    fun setSelectedTextColorRes(@ColorRes colorRes: Int) = wheels.forEach { it.setSelectedTextColorRes(colorRes) }

    fun setNormalTextColorRes(@ColorRes colorRes: Int) = wheels.forEach { it.setNormalTextColorRes(colorRes) }

    fun setShowDivider(show: Boolean) = wheels.forEach { it.setShowDivider(show) }

    fun setDividerColorRes(@ColorRes colorRes: Int) = wheels.forEach { it.setDividerColorRes(colorRes) }

    fun setDividerHeight(heightDp: Float) = wheels.forEach { it.setDividerHeight(heightDp) }

    fun setLineSpacing(spacingDp: Float) = wheels.forEach { it.setLineSpacing(spacingDp) }
}
