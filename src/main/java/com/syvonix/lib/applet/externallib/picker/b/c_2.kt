package com.syvonix.lib.applet.externallib.picker.b

import com.syvonix.lib.applet.externallib.wheel.WheelView

/** A three-wheel linkage: the third wheel's items follow the first two wheels' selections. */
interface c_2 : a_2 {
    fun a(linkage1Wv: WheelView, linkage2Wv: WheelView): List<Any>
}
