package com.syvonix.lib.applet.externallib.wheel.listener

import com.syvonix.lib.applet.externallib.wheel.WheelView
import com.syvonix.lib.applet.externallib.wheel.data.WheelAdapter

/** Told when the user's scroll settles on an item. */
interface OnItemSelectedListener {
    fun onItemSelected(wheelView: WheelView, adapter: WheelAdapter<*>, index: Int)
}
