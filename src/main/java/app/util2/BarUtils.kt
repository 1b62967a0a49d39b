package app.util2

import android.content.res.Resources
import android.view.View
import android.view.Window

/** Heights of the system bars, from the framework's dimensions. */
object BarUtils {

    @JvmStatic
    fun getStatusBarHeight(): Int = systemDimension("status_bar_height")

    @JvmStatic
    fun getNavigationBarHeight(): Int = systemDimension("navigation_bar_height")

    /** True when the window's navigation bar is not hidden by the UI flags. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isNavigationBarVisible(window: Window): Boolean =
        window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION == 0

    private fun systemDimension(name: String): Int {
        val resources = Resources.getSystem()
        val id = resources.getIdentifier(name, "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
