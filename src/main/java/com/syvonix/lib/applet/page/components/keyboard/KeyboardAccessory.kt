package com.syvonix.lib.applet.page.components.keyboard

/** A view shown on top of the soft keyboard for one input. */
interface KeyboardAccessory {
    /** Places the accessory above a keyboard of that height. */
    fun setBottomMargin(bottomMargin: Int)

    fun hide()
}
