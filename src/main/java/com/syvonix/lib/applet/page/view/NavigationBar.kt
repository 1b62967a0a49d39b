package com.syvonix.lib.applet.page.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

/**
 * The title bar of the runtime's pages and screens: a back button on the left (it closes the
 * screen unless a listener is set) and the title in the middle. With [setAdaptToCapsule] the title
 * keeps clear of the capsule (more and close buttons) on the right.
 */
class NavigationBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val density = resources.displayMetrics.density
    private val leftButton = TextView(context).apply {
        text = "\u2039"
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
        gravity = Gravity.CENTER
        setTextColor(Color.BLACK)
        contentDescription = "back"
    }
    private val titleView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        gravity = Gravity.CENTER
        setSingleLine()
        setTextColor(Color.BLACK)
    }
    private var leftListener: OnClickListener? = null
    private var capsuleView: View? = null
    private var navigationStyle: String = "default"

    init {
        minimumHeight = (44 * density).toInt()
        setBackgroundColor(Color.WHITE)
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(leftButton, LayoutParams((44 * density).toInt(), LayoutParams.MATCH_PARENT, Gravity.START))
        leftButton.setOnClickListener { v ->
            val listener = leftListener
            if (listener != null) listener.onClick(v) else (context as? Activity)?.finish()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A bar always spans its parent's width and is at least its minimum height.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(minimumHeight + paddingTop + paddingBottom, MeasureSpec.EXACTLY)
        )
    }

    fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    fun getTitle(): CharSequence = titleView.text

    fun setLeftButtonVisible(visible: Boolean) {
        leftButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setOnLeftButtonClickListener(listener: OnClickListener?) {
        leftListener = listener
    }

    /** Keeps the title clear of a capsule at the bar's right end. */
    fun setAdaptToCapsule(adapt: Boolean) {
        val margin = if (adapt) (96 * density).toInt() else (44 * density).toInt()
        (titleView.layoutParams as LayoutParams).apply {
            leftMargin = margin
            rightMargin = margin
        }
        titleView.requestLayout()
    }

    /** "default" shows the bar; "custom", "customV2" and "hide" leave the page to draw its own. */
    fun setNavigationStyle(style: String?) {
        navigationStyle = style ?: "default"
    }

    fun getNavigationStyle(): String = navigationStyle

    /** The capsule whose colours follow this bar's front colour ([frontColor], or the title's). */
    fun bindCapsuleView(capsuleView: View?, frontColor: Int?) {
        this.capsuleView = capsuleView
        setFrontColor(frontColor ?: titleView.currentTextColor)
    }

    fun setFrontColor(color: Int) {
        titleView.setTextColor(color)
        leftButton.setTextColor(color)
        (capsuleView as? CapsuleView)?.setFrontColor(color)
    }
}
