package com.syvonix.lib.applet.page

/**
 * Observer of a page's screen orientation and soft-keyboard height (registered with an
 * orientation provider or a keyboard). Each callback does nothing unless overridden.
 */
interface InputType {
    fun onOrientationChanged(previous: Int, current: Int) {}

    fun onOrientationChanged(requested: Int, current: Int, animate: Boolean) {}

    fun onKeyboardHeightChanged(height: Int, orientation: Int, isLandscape: Boolean) {}
}
