package com.syvonix.lib.applet.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.syvonix.lib.applet.config.AppConfig
import org.json.JSONObject

/**
 * The page's toast and loading box (showToast / showLoading): a dark box in the middle with an
 * icon (success, error, a spinner, or none) and the title. A toast hides itself after its
 * duration; loading stays until hideLoading. With mask the box's layer takes the page's touches.
 */
class ToastView @JvmOverloads constructor(context: Context, private val appConfig: AppConfig? = null) :
    FrameLayout(context) {

    private val density = context.resources.displayMetrics.density
    private val iconView = TextView(context).apply {
        setTextColor(Color.WHITE)
        textSize = 36f
        gravity = Gravity.CENTER
    }
    private val spinner = ProgressBar(context)
    private val titleView = TextView(context).apply {
        setTextColor(Color.WHITE)
        textSize = 15f
        gravity = Gravity.CENTER
    }
    private val box = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        val padding = (16 * density).toInt()
        setPadding(padding, padding, padding, padding)
        minimumWidth = (120 * density).toInt()
        background = GradientDrawable().apply {
            setColor(Color.argb(200, 17, 17, 17))
            cornerRadius = 8 * density
        }
        addView(iconView)
        addView(spinner)
        addView(titleView)
    }
    private val hideRunnable = Runnable { hide() }

    /** "showToast" or "showLoading", whichever is showing. */
    private var showing: String? = null

    init {
        addView(box, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        visibility = View.GONE
    }

    /** params: the call's JSON (title, icon, duration in ms, mask). */
    fun show(isLoading: Boolean, params: String?) {
        val json = try {
            JSONObject(params ?: "{}")
        } catch (e: Exception) {
            JSONObject()
        }
        removeCallbacks(hideRunnable)
        val icon = if (isLoading) "loading" else json.optString("icon", "success")
        setIcon(icon)
        titleView.text = json.optString("title")
        isClickable = json.optBoolean("mask", false)
        showing = if (isLoading) "showLoading" else "showToast"
        visibility = View.VISIBLE
        bringToFront()
        if (!isLoading) {
            postDelayed(hideRunnable, json.optLong("duration", 1500L))
        }
    }

    /** A toast shown for duration ms (the image, where given, stands for the icon). */
    fun showToast(title: String?, icon: String?, image: String?, duration: Long, mask: Boolean) {
        show(false, JSONObject().put("title", title).put("icon", image ?: icon).put("duration", duration).put("mask", mask).toString())
    }

    /** A tip that stays: title and icon, until hide. */
    fun showForever(title: String?, icon: String?) {
        removeCallbacks(hideRunnable)
        setIcon(icon ?: "none")
        titleView.text = title
        isClickable = false
        showing = "showToast"
        visibility = View.VISIBLE
    }

    /** hideToast hides only a toast and hideLoading only loading. */
    fun hide(event: String?, params: String?) {
        if ((event == "hideToast" && showing == "showToast") || (event == "hideLoading" && showing == "showLoading")) {
            hide()
        }
    }

    fun hide() {
        removeCallbacks(hideRunnable)
        showing = null
        visibility = View.GONE
    }

    private fun setIcon(icon: String) {
        spinner.visibility = if (icon == "loading") View.VISIBLE else View.GONE
        iconView.visibility = if (icon == "success" || icon == "error") View.VISIBLE else View.GONE
        iconView.text = if (icon == "error") "\u2715" else "\u2713"
    }
}
