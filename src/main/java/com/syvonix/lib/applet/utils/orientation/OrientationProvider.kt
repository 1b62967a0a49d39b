package com.syvonix.lib.applet.utils.orientation

import com.syvonix.lib.applet.page.InputType

/** Tells its observers when the screen's orientation changes, and gives the one last requested. */
internal interface OrientationProvider {
    fun addObserver(observer: InputType)

    fun removeObserver(observer: InputType)

    fun getOrientation(): Int
}
