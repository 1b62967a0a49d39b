/*
 * Extension functions on Activity that control the status bar, system UI visibility bits, window
 * background, display cutout and storage or media permission requests. Most status-bar helpers do
 * nothing when the window is null and otherwise hand off to the Window extensions in WindowKt. The
 * flag helpers read or rewrite the deprecated decorView.systemUiVisibility bit set. The permission
 * helpers choose permissions by SDK level, then chain onGranted, onDenied and an optional
 * onDisallow callback before calling go().
 */
package com.syvonix.lib.applet.modules.ext

import android.Manifest
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorInt
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.modules.permission.askForPermissions

/**
 * Forwards to Window.updateStatusBar with its default drawBackground of true, passing this
 * Activity as the context.
 */
@JvmOverloads
internal fun Activity.updateStatusBar(
    config: FinAppConfig.UIConfig?,
    @ColorInt color: Int?,
    @ColorInt fallbackColor: Int?,
    immersive: Boolean = false
) {
    window?.updateStatusBar(this, config, color, fallbackColor, immersive = immersive)
}

@Suppress("DEPRECATION")
internal fun Activity.clearSystemUiFlags(flags: Int) {
    // Passing 0 as flags with the given mask clears exactly the bits in flags and leaves every
    // other visibility bit as it was.
    setSystemUiFlags(0, flags)
}

@Suppress("DEPRECATION")
internal fun Activity.hideStatusBar() {
    val window = window
    val decorView = window.decorView
    // Assigns the whole visibility value, so any other bits set earlier, such as the
    // light-status-bar bit, are dropped.
    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
}

internal fun Activity.isFinishingOrDestroyed(): Boolean = isFinishing || isDestroyed

@Suppress("DEPRECATION")
internal val Activity.isFullScreenOn: Boolean
    get() {
        // true when every bit of mask is set in this value
        fun Int.containsFlags(mask: Int): Boolean {
            var mask1 = mask
            // The result is mask or this, which equals this only when no mask bit is missing. With
            // this = 0b110: mask 0b100 gives 0b110 (true), while mask 0b001 gives 0b111 (false).
            mask1 = mask1 or (mask1.inv() and this)
            return mask1 == this
        }
        val window = window ?: return false
        val flags = window.attributes.flags
        val decorView = window.decorView
        val systemUiFlags = decorView.systemUiVisibility
        // Full screen counts as on if either the window layout flag or the decor view's UI flag
        // carries the fullscreen bit.
        return flags.containsFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN) || systemUiFlags.containsFlags(View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

internal fun Activity.setWindowBackgroundTransparent() {
    window.apply {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The decor view's own background is also removed so the transparent window drawable shows
        // through.
        decorView.background = null
    }
}

@Suppress("DEPRECATION")
internal fun Activity.showStatusBar() {
    val window = window
    val decorView = window.decorView
    // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears every visibility bit rather than only the
    // fullscreen one.
    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
}

internal inline val Activity.hasSecureFlag
    @Suppress("DEPRECATION")
    get() = (window?.attributes?.flags ?: 0) and WindowManager.LayoutParams.FLAG_SECURE != 0

@Suppress("DEPRECATION")
internal fun Activity.setStatusBarTransparent(@ColorInt color: Int?, @ColorInt fallbackColor: Int?) {
    window?.setStatusBarTransparent(color, fallbackColor)
}

@JvmOverloads
internal fun Activity.fullScreenOnBySystemUiFlags(
    @ColorInt color: Int? = null,
    @ColorInt fallbackColor: Int? = null,
    immersive: Boolean = false
) {
    window?.fullScreenOnBySystemUiFlags(
        color, fallbackColor, immersive
    )
}

internal fun Activity.addSystemUiFlags(flags: Int) {
    // Using flags as its own mask sets those bits and keeps all the others.
    setSystemUiFlags(flags, flags)
}

@Suppress("DEPRECATION")
internal fun Activity.setSystemUiFlags(flags: Int, mask: Int) {
    window?.decorView?.let {
        // Bits inside mask take their values from flags, and bits outside it are kept. Current
        // 0b1010, flags 0b0001, mask 0b0011 gives 0b1000 or 0b0001 = 0b1001.
        it.systemUiVisibility = (it.systemUiVisibility and mask.inv()) or (flags and mask)
    }
}

internal fun Activity.enableDisplayCutout() {
    // layoutInDisplayCutoutMode exists only from API 28, so older versions skip this.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        window?.also { window ->
            val attributes = window.attributes
            attributes?.also {
                it.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            // The modified attributes are assigned back to the window so it applies the new cutout
            // mode.
            window.attributes = attributes
        }
    }
}

internal fun Activity.withWriteStoragePermissionsCompat(
    onGranted: () -> Unit,
    onDenied: (Array<String>) -> Unit,
    onDisallow: (() -> Unit)?
) {
    // Only versions below Q request WRITE_EXTERNAL_STORAGE. From Q on, onGranted runs at once
    // without any request.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        askForPermissions(
            null, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).onGranted(
            onGranted
        ).onDenied(
            onDenied
        ).apply {
            // The disallow handler is registered only when the caller supplies one.
            onDisallow?.let {
                onDisallowByApplet(it)
            }
        }.go()
    } else {
        onGranted()
    }
}

/**
 * @param flags 媒体类型位标志，0x2 表示图片
 */
internal fun Activity.withReadMediaPermission(
    flags: Int,
    onGranted: () -> Unit,
    onDenied: (Array<String>) -> Unit,
    onDisallow: (() -> Unit)?
) {
    val perms = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // Only bit 0x2 is checked here. When it is clear on API 33+, the array passed on is empty.
        val needMedia = flags and 2 == 2
        ArrayList<String>().apply {
            if (needMedia) {
                add(Manifest.permission.READ_MEDIA_IMAGES)
            }
        }.toTypedArray()
    } else {
        // Below API 33, READ_EXTERNAL_STORAGE is requested whatever the flags are.
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    }
    askForPermissions(null, *perms).onGranted(onGranted).onDenied(onDenied)
        .apply {
            onDisallow?.let {
                onDisallowByApplet(it)
            }
        }.go()
}
