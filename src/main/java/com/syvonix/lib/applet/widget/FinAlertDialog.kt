package com.syvonix.lib.applet.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A plain alert: a title, a content text (or an input holding it), an optional check box, and one
 * or two buttons.
 */
class FinAlertDialog(context: Context) : Dialog(context) {

    interface OnButtonClickListener {
        fun onClick(content: String?, isChecked: Boolean)
    }

    private val padding = (16 * context.resources.displayMetrics.density).toInt()
    private val titleView = TextView(context).apply { textSize = 17f; gravity = Gravity.CENTER }
    private val contentView = TextView(context).apply { textSize = 15f }
    private val inputView = EditText(context).apply { visibility = View.GONE }
    private val checkBox = CheckBox(context).apply { visibility = View.GONE }
    private val negativeButton = Button(context).apply { text = context.getString(android.R.string.cancel) }
    private val positiveButton = Button(context).apply { text = context.getString(android.R.string.ok) }

    init {
        val buttons = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(negativeButton, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(positiveButton, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(titleView)
            addView(contentView)
            addView(inputView)
            addView(checkBox)
            addView(buttons)
        }
        setContentView(root)
        negativeButton.setOnClickListener { dismiss() }
        positiveButton.setOnClickListener { dismiss() }
    }

    fun setTitleText(title: String?) {
        titleView.text = title
    }

    /** With editable, the content stands in an input with the hint; the button hands on its text. */
    fun setContent(content: String?, editable: Boolean, hint: String?) {
        if (editable) {
            contentView.visibility = View.GONE
            inputView.visibility = View.VISIBLE
            inputView.setText(content)
            inputView.hint = hint
        } else {
            contentView.visibility = View.VISIBLE
            inputView.visibility = View.GONE
            contentView.text = content
        }
    }

    fun showSingleButton() {
        negativeButton.visibility = View.GONE
    }

    fun setPositiveButton(text: String?, listener: OnButtonClickListener?) {
        positiveButton.text = text
        positiveButton.setOnClickListener {
            dismiss()
            listener?.onClick(currentContent(), checkBox.isChecked)
        }
    }

    private fun currentContent(): String? =
        if (inputView.visibility == View.VISIBLE) inputView.text?.toString() else contentView.text?.toString()
}
