package com.syvonix.lib.applet.input.textarea

/** The "done" bar a textarea shows above the keyboard (ConfirmBarController). */
internal interface ConfirmBarHandler {
    val barHeight: Int
    val barHeightOrDefault: Int

    fun show(marginBottom: Int)
    fun hide()
    fun getConfirmBar(): TextAreaConfirmBar
}
