package com.syvonix.lib.applet.externallib.picker.listener

import com.syvonix.lib.applet.externallib.wheel.WheelView

/** Told after a scroll of any wheel of a LinkagePickerView has settled and the wheels after it follow. */
interface OnLinkageSelectedListener {
    fun onLinkageSelected(firstWv: WheelView, secondWv: WheelView?, thirdWv: WheelView?)
}
