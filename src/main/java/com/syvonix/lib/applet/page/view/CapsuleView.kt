package com.syvonix.lib.applet.page.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.SparseArray
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The capsule at the top right of an applet: its more button (menu) and close button, and a mark
 * while the applet uses the location or the microphone ([notifyUsing] until [cancelUsing]).
 */
class CapsuleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val density = resources.displayMetrics.density
    private val usingView = button("\u25CF").apply {
        setTextColor(Color.rgb(0x1e, 0x88, 0xe5))
        visibility = View.GONE
    }
    private val moreButton = button("\u00B7\u00B7\u00B7")
    private val closeButton = button("\u2715")

    /** The uses in progress, by task id. */
    private val usings = SparseArray<UsingType>()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        background = GradientDrawable().apply {
            cornerRadius = 16 * density
            setColor(Color.argb(0x99, 0xff, 0xff, 0xff))
            setStroke(density.toInt().coerceAtLeast(1), Color.argb(0x33, 0, 0, 0))
        }
        addView(usingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        addView(moreButton, LayoutParams((44 * density).toInt(), (32 * density).toInt()))
        addView(closeButton, LayoutParams((44 * density).toInt(), (32 * density).toInt()))
    }

    private fun button(label: String) = TextView(context).apply {
        text = label
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        setTextColor(Color.BLACK)
    }

    /** The buttons' colour, following the navigation bar's front colour. */
    fun setFrontColor(color: Int) {
        moreButton.setTextColor(color)
        closeButton.setTextColor(color)
    }

    fun setOnMoreButtonClickListener(listener: OnClickListener?) {
        moreButton.setOnClickListener(listener)
    }

    fun setOnCloseButtonClickListener(listener: OnClickListener?) {
        closeButton.setOnClickListener(listener)
    }

    fun setButtonVisibility(moreVisible: Boolean, closeVisible: Boolean) {
        moreButton.visibility = if (moreVisible) View.VISIBLE else View.GONE
        closeButton.visibility = if (closeVisible) View.VISIBLE else View.GONE
    }

    fun updateButtons(moreVisible: Boolean, closeVisible: Boolean) = setButtonVisibility(moreVisible, closeVisible)

    /** Either button's visibility; null leaves it as it is. */
    fun setHideCapsuleButtons(moreVisible: Boolean?, closeVisible: Boolean?) {
        moreVisible?.let { moreButton.visibility = if (it) View.VISIBLE else View.GONE }
        closeVisible?.let { closeButton.visibility = if (it) View.VISIBLE else View.GONE }
    }

    val isShowing: Boolean
        get() = visibility == View.VISIBLE

    /** Shows or hides the capsule, then runs onDone. */
    fun setShowing(showing: Boolean, onDone: (() -> Unit)?) {
        visibility = if (showing) View.VISIBLE else View.GONE
        onDone?.invoke()
    }

    /** "light" gives white buttons (on a dark loading page), anything else black ones. */
    fun setButtonStyle(style: String) = setFrontColor(if (style == "light") Color.WHITE else Color.BLACK)

    /** Task [taskId] uses [using] from now on. */
    fun notifyUsing(taskId: Int, using: UsingType) {
        usings.put(taskId, using)
        usingView.visibility = View.VISIBLE
    }

    /**
     * Task [taskId] stops; the mark stays while another task is in use, or when the use goes on
     * in the background ([backgroundGranted]).
     */
    fun cancelUsing(taskId: Int, backgroundGranted: Boolean) {
        if (backgroundGranted) return
        usings.remove(taskId)
        if (usings.size() == 0) usingView.visibility = View.GONE
    }
}
