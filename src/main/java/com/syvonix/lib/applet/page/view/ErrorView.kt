package com.syvonix.lib.applet.page.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/**
 * The page's error screen: a centred title on a plain background, dark or light by the error's
 * style.
 */
class ErrorView(context: Context) : FrameLayout(context) {

    private val titleView = TextView(context).apply { gravity = Gravity.CENTER }

    init {
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setErrorStyle(false)
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setErrorStyle(dark: Boolean) {
        setBackgroundColor(if (dark) Color.BLACK else Color.WHITE)
        titleView.setTextColor(if (dark) Color.WHITE else Color.DKGRAY)
    }
}
