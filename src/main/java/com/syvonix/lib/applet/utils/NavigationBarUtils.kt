package com.syvonix.lib.applet.utils

import android.content.res.Resources
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** The system navigation bar: its height and whether a window shows it (the keyboard workaround's measures). */
object NavigationBarUtils {

    @JvmStatic
    fun getNavigationBarHeight(): Int {
        val resources = Resources.getSystem()
        val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun isNavigationBarVisible(window: Window): Boolean =
        ViewCompat.getRootWindowInsets(window.decorView)?.isVisible(WindowInsetsCompat.Type.navigationBars()) ?: false
}
