/*
 * Holds a full-width strip placed by its bottom margin and configured by KeyboardAccessoryParams.
 * Params must be set before attach; the height from the style is applied on attach and whenever
 * update accepts new params, while visibility follows params.hide only when setBottomMargin runs.
 */
package com.syvonix.lib.applet.keyboard

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syvonix.lib.applet.model.KeyboardAccessoryParams
import com.syvonix.lib.applet.model.KeyboardAccessoryStyle
import com.syvonix.lib.applet.modules.ext.dip
import com.syvonix.lib.applet.modules.ext.withDefaultZero
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.components.keyboard.KeyboardAccessory

class KeyboardAccessoryView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), KeyboardAccessory {

    constructor(context: Context, params: KeyboardAccessoryParams) : this(context) {
        this.params = params
        tag = params.id
    }

    override fun setBottomMargin(bottomMargin: Int) {
        visibility = if (params.hide) View.GONE else View.VISIBLE
        // Assumes the view already has FrameLayout.LayoutParams; the cast throws if the view is
        // detached or its parent supplies another type.
        val layoutParams = layoutParams as LayoutParams
        layoutParams.bottomMargin = bottomMargin
        requestLayout()
    }

    /**
     * The primary constructors leave this unset, so assign it before attach, setBottomMargin or
     * update, or reading it throws.
     */
    lateinit var params: KeyboardAccessoryParams

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Consumes every touch so none passes through to views behind the strip.
        return true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        applyStyle(params.style)
    }

    override fun hide() {
        visibility = View.GONE
    }

    fun update(keyboardAccessoryParams: KeyboardAccessoryParams) {
        FLog.d("KeyboardAccessory", "update\r\n" +
                "keyboardAccessoryParams : $keyboardAccessoryParams\r\n" +
                "params: $params")
        if (keyboardAccessoryParams == params) {
            return
        }
        val oldStyle = params.style
        val newStyle = keyboardAccessoryParams.style
        // Only a non-null new style that differs, or a changed hide flag, is adopted; changes to
        // other fields leave params as they were.
        if ((newStyle != null && newStyle != oldStyle)
                || (keyboardAccessoryParams.hide != params.hide)
        ) {
            params = keyboardAccessoryParams
            applyStyle(newStyle)
        }
    }

    private fun applyStyle(style: KeyboardAccessoryStyle?) {
        (layoutParams as LayoutParams).let {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Height is capped at 200 before dip conversion; a style height of 250 yields the size
            // of 200 dp.
            it.height = context.dip(withDefaultZero(style?.height?.toFloat()).coerceAtMost(200f))
        }
    }
}
