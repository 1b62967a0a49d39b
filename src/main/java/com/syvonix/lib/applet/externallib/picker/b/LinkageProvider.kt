package com.syvonix.lib.applet.externallib.picker.b

import com.syvonix.lib.applet.externallib.wheel.WheelView

/** The data of a two-wheel linkage: the second wheel's items follow the first wheel's selection. */
interface LinkageProvider {
    fun secondWheelItems(linkage1Wv: WheelView): List<Any>
}
