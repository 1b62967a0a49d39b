/*
 * Shows a non-cancelable dialog whose content is a rounded, translucent dark box with a spinner
 * above a white message that setMessage fills in.
 */
package com.syvonix.lib.applet.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import com.syvonix.lib.applet.config.AppConfig

/** A modal spinner with a message, shown while a file is uploaded or media is processed. */
class LoadingDialog(context: Context, private val appConfig: AppConfig?) : Dialog(context) {

    private val messageView = TextView(context).apply {
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
    }

    init {
        val density = context.resources.displayMetrics.density
        // Padding and corner radius are in dp turned into pixels; at density 2.0 the padding is 40
        // px and the radius 16 px.
        val padding = (20 * density).toInt()
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply {
                setColor(Color.argb(200, 17, 17, 17))
                cornerRadius = 8 * density
            }
            addView(ProgressBar(context))
            addView(messageView)
        })
        // Clearing the window's own background leaves only the rounded box visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses do not dismiss it, so the caller has to dismiss it.
        setCancelable(false)
    }

    fun setMessage(@StringRes messageId: Int): LoadingDialog {
        messageView.setText(messageId)
        return this
    }
}
