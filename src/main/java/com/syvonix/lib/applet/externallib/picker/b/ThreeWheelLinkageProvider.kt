package com.syvonix.lib.applet.externallib.picker.b

import com.syvonix.lib.applet.externallib.wheel.WheelView

/** A three-wheel linkage: the third wheel's items follow the first two wheels' selections. */
interface ThreeWheelLinkageProvider : LinkageProvider {
    fun thirdWheelItems(linkage1Wv: WheelView, linkage2Wv: WheelView): List<Any>
}
