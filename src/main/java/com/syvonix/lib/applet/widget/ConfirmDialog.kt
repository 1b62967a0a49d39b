package com.syvonix.lib.applet.widget

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * A title, a message and up to two buttons. The positive button's listener gets the text shown
 * and false; either button dismisses. Of the confirm dialogs showing, the one with the highest
 * priority stays: showing one closes those below it, and one below a showing dialog stays hidden.
 */
class ConfirmDialog(context: Context) : Dialog(context) {

    interface OnConfirmListener {
        fun onConfirm(inputText: String, contentChecked: Boolean)
    }

    private var priority = 0
    private val padding = (16 * context.resources.displayMetrics.density).toInt()
    private val titleView = TextView(context).apply { textSize = 17f }
    private val messageView = TextView(context).apply { textSize = 15f }
    private val negativeButton = Button(context).apply { visibility = View.GONE }
    private val positiveButton = Button(context).apply { visibility = View.GONE }

    init {
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(titleView)
            addView(messageView)
            addView(LinearLayout(context).apply {
                addView(negativeButton, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
                addView(positiveButton, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            })
        })
    }

    fun setPriority(priority: Int) {
        this.priority = priority
    }

    fun setMessage(message: CharSequence?) {
        messageView.text = message
    }

    fun setPositiveButton(@StringRes textId: Int, listener: OnConfirmListener?) {
        positiveButton.setText(textId)
        positiveButton.visibility = View.VISIBLE
        positiveButton.setOnClickListener {
            dismiss()
            listener?.onConfirm(messageView.text.toString(), false)
        }
    }

    fun setNegativeButton(@StringRes textId: Int, listener: OnConfirmListener?) {
        negativeButton.setText(textId)
        negativeButton.visibility = View.VISIBLE
        negativeButton.setOnClickListener {
            dismiss()
            listener?.onConfirm(messageView.text.toString(), false)
        }
    }

    override fun setTitle(titleId: Int) {
        titleView.setText(titleId)
    }

    override fun show() {
        if (showing.any { it !== this && it.priority > priority }) {
            return
        }
        showing.filter { it !== this && it.priority < priority }.forEach { it.dismiss() }
        showing.add(this)
        super.show()
    }

    override fun dismiss() {
        showing.remove(this)
        super.dismiss()
    }

    private companion object {
        val showing = LinkedHashSet<ConfirmDialog>()
    }
}
