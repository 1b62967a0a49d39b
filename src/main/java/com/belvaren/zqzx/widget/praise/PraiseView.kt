package com.belvaren.zqzx.widget.praise

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.core.widget.TextViewCompat

/**
 * The "+1" that rises from a like button and fades out when it is tapped.
 */
class PraiseView(context: Context) : PopupWindow(context) {

    private val textView = TextView(context).apply {
        setTextColor(Color.RED)
        gravity = Gravity.BOTTOM
    }

    init {
        contentView = textView
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(null)
        isFocusable = false
        isTouchable = false
    }

    fun setPraiseText(text: String) {
        textView.text = text
    }

    fun setPraiseTextWithStyle(text: String, @StyleRes style: Int) {
        textView.text = text
        TextViewCompat.setTextAppearance(textView, style)
    }

    /**
     * Shows the text over the anchor and lets it rise by the anchor's height while it fades.
     */
    fun playAt(anchor: View) {
        if (isShowing || anchor.windowToken == null) return
        textView.alpha = 1f
        textView.translationY = 0f
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        height = textView.measuredHeight + anchor.height
        showAsDropDown(anchor, 0, -anchor.height * 3)
        textView.animate().translationY(-anchor.height.toFloat()).alpha(0f).setDuration(600)
            .withEndAction { dismiss() }.start()
    }
}
