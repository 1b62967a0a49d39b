/*
 * Configures the window's status bar either as full screen through system UI flags or as a
 * transparent bar drawn behind the content. updateStatusBar picks between the two from the screen
 * orientation and the UI config. Both paths first clear the translucent bar flags, then overwrite
 * decorView.systemUiVisibility, choosing the light-status-bar bit from color, then fallbackColor.
 */
package com.syvonix.lib.applet.modules.ext

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.ColorInt
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.utils.ColorUtil

@JvmOverloads
@Suppress("DEPRECATION")
fun Window.fullScreenOnBySystemUiFlags(
    @ColorInt color: Int? = null,
    @ColorInt fallbackColor: Int? = null,
    immersive: Boolean = false
) {
    val decorView = decorView
    // Translucent bar flags are cleared so the system UI flags and bar colour set below decide how
    // the bars look.
    clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
    // Immersive mode also hides the navigation bar and lets the layout extend under it. Otherwise
    // only the status bar is hidden.
    val addedFlag = if (immersive) {
        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    } else {
        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_FULLSCREEN
    }
    // The light-status-bar bit is set when color is given and not light, or when only
    // fallbackColor is given and is light. With neither, the current bit is kept.
    val isLightStatusBar: Boolean = when {
        color != null -> !ColorUtil.isLightColor(color)
        fallbackColor != null -> ColorUtil.isLightColor(fallbackColor)
        else -> decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0
    }
    // Assigning replaces all earlier visibility bits with this computed set.
    decorView.systemUiVisibility = if (isLightStatusBar) {
        addedFlag or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    } else {
        addedFlag
    }
}

@JvmOverloads
@Suppress("DEPRECATION")
fun Window.setStatusBarTransparent(
    @ColorInt color: Int?,
    @ColorInt fallbackColor: Int?,
    drawBackground: Boolean = true
) {
    clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
    val decorView = decorView
    // The window must draw system bar backgrounds for the statusBarColor assignment below to take
    // effect.
    if (drawBackground) addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    val isLightStatusBar: Boolean = when {
        color != null -> !ColorUtil.isLightColor(color)
        fallbackColor != null -> ColorUtil.isLightColor(fallbackColor)
        else -> false
    }
    // Both branches make the bar transparent and lay content out behind it. They differ only in
    // the light-status-bar bit.
    if (isLightStatusBar) {
        statusBarColor = Color.TRANSPARENT
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
    } else {
        statusBarColor = Color.TRANSPARENT
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }
}

@JvmOverloads
fun Window.updateStatusBar(
    context: Context,
    config: FinAppConfig.UIConfig?,
    @ColorInt color: Int?,
    @ColorInt fallbackColor: Int?,
    drawBackground: Boolean = true,
    immersive: Boolean = false
) {
    // Full screen is used only when the context reports landscape and there is no config, or the
    // config asks to hide the status bar in landscape. All other cases get the transparent bar.
    if (context.screenOrientation() == Configuration.ORIENTATION_LANDSCAPE
        && (config == null || config.isHideLandscapeStatusBar)
    ) {
        fullScreenOnBySystemUiFlags(
            color, fallbackColor, immersive
        )
    } else {
        setStatusBarTransparent(color, fallbackColor, drawBackground)
    }
}
