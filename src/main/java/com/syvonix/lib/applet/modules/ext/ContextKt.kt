package com.syvonix.lib.applet.modules.ext

import android.annotation.SuppressLint
import android.app.Activity
import android.app.UiModeManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Handler
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager

import androidx.annotation.StringRes

import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.ThemeModeUtil
import android.widget.Toast

/**
 * The copy is taken before creator runs, so configuration changes creator makes to these resources
 * are undone afterwards. Null metrics are passed, so only the configuration is restored.
 */
fun <T> Context.createWithConfigurationRestore(creator: (Context) -> T): T {
    val originConfig = resources.configuration
    val config = Configuration(originConfig)
    val result = creator(this)
    resources.updateConfiguration(config, null)
    return result
}

fun Context.isHideLandscapeStatusBar(config: FinAppConfig.UIConfig?): Boolean {
    val isLandScape = screenOrientation() == Configuration.ORIENTATION_LANDSCAPE
    return isLandScape && (config == null || config.isHideLandscapeStatusBar)
}

/**
 * FinAppHomeActivity reports its controller's orientation; other contexts fall back to portrait if
 * resources or configuration is null.
 */
fun Context.screenOrientation(): Int {
    return if (this is FinAppHomeActivity) {
        this.getAppHost().getScreenOrientation()
    } else {
        resources?.configuration?.orientation ?: Configuration.ORIENTATION_PORTRAIT
    }
}

val Context.density: Float
    get() = resources.displayMetrics.density

fun Context.getStatusBarHeightInPixel(): Int {
    val resourceId =
        resources.getIdentifier("status_bar_height", "dimen", "android")
    // Stays 0 when the platform defines no status_bar_height resource.
    var result = 0
    if (resourceId > 0) {
        result = resources.getDimensionPixelSize(resourceId)
        var systemH =
            Resources.getSystem().getDimensionPixelSize(resourceId)
        val density = resources.displayMetrics.density
        val systemD = Resources.getSystem().displayMetrics.density
        // The lower bound is 20dp in system pixels, e.g. 60 px at system density 3.0.
        val minT = systemD * 20
        if (density != systemD) {
            // Rescales from this context's density to the system density, rounding half away from
            // zero: 72 px at density 3.0 with system density 2.75 gives 72 * 2.75 / 3 = 66.
            val realH = result * systemD / density
            result = (if (realH >= 0) realH + 0.5f else realH - 0.5f).toInt()
        }
        // 高度过小时先回退到系统值，仍过小则按 25dp 计算
        if (result < minT) {
            result = systemH
        }
        if (result < minT) {
            // Falls back to 25dp at system density, e.g. 2.75 * 25 + 0.5 = 69.25, giving 69.
            return (systemD * 25 + 0.5f).toInt()
        }
    }
    return result
}

fun Context.dp2pixels(dp: Number): Int {
    return dp2pixelsF(dp).toInt()
}

fun Context.dp2pixelsF(dp: Number): Float {
    val density = resources.displayMetrics.density
    return density * dp.toFloat()
}

fun Context.showToast(@StringRes resId: Int) = Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
fun Context.showToast(message: CharSequence) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
fun Context.showLongToast(@StringRes resId: Int) = Toast.makeText(this, resId, Toast.LENGTH_LONG).show()
fun Context.showLongToast(message: CharSequence) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()

fun Context.longToastOnUiThread(@StringRes resId: Int) = runOnUiThread { showLongToast(resId) }
fun Context.toastOnUiThread(@StringRes resId: Int) = runOnUiThread { showToast(resId) }

fun Context.getLocalResString(@StringRes resId: Int, vararg formatArgs: Any): String {
    return try {
        //通过appletActivity去找本地资源
        val ctx = if (this is Activity) this else FinAppEnv.getAppletActivity() ?: this
        ctx.getString(resId, *formatArgs)
    } catch (e: Exception) {
        FLog.d("getLocalResString", "getLocalResString exception, ${e.message}")
        ""
    }
}

val Context.navBarInteractionMode: Int
    get() {
        val resourceId: Int =
            resources.getIdentifier("config_navBarInteractionMode", "integer", "android")

        if (resourceId > 0) {
            return resources.getInteger(resourceId)
        }
        // 0 when the platform defines no config_navBarInteractionMode resource.
        return 0
    }

fun Context.windowWidth(): Int {
    // Real metrics give the full size of the default display, not the area left for this window.
    val outMetrics = DisplayMetrics()
    (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(outMetrics)
    return outMetrics.widthPixels
}

fun Context.windowHeight(): Int {
    val outMetrics = DisplayMetrics()
    (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(outMetrics)
    return outMetrics.heightPixels
}

fun Context.isRtlMode(): Boolean {
    return resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
}
/**
 * The UI mode type is cached for the process on first lookup; later calls ignore the passed
 * context.
 */
private var deviceTypeInternal: Int? = null
fun getDeviceType(context: Context): Int = deviceTypeInternal ?: context.getSystemService(Context.UI_MODE_SERVICE)
    .justAs<UiModeManager>().currentModeType.also { deviceTypeInternal = it }

/**
 * Only a normal UI mode with a large or extra-large screen layout counts as a tablet.
 */
private fun Context.isTablet(deviceType: Int) =
    deviceType == Configuration.UI_MODE_TYPE_NORMAL && (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

fun Context.isTablet() = isTablet(getDeviceType(this))

@JvmName("isTabletContext")
fun isTablet(context: Context): Boolean = context.isTablet()

@JvmName("isPhoneContext")
fun isPhone(context: Context): Boolean = context.isPhone()

@JvmName("isHideLandscapeStatusBarContext")
fun isHideLandscapeStatusBar(context: Context, config: FinAppConfig.UIConfig?): Boolean = context.isHideLandscapeStatusBar(config)

private fun isCar(deviceType: Int) = deviceType == Configuration.UI_MODE_TYPE_CAR

fun Context.isCar() = isCar(getDeviceType(this))

private fun isTelevision(deviceType: Int) = deviceType == Configuration.UI_MODE_TYPE_TELEVISION

fun Context.isTelevision() = isTelevision(getDeviceType(this))

/**
 * Anything not a car, television or tablet counts as a phone, including other UI mode types.
 */
fun Context.isPhone(): Boolean {
    val deviceType = getDeviceType(this)
    return !isCar(deviceType) && !isTelevision(deviceType) && !isTablet(deviceType)
}

fun Context.isPermissionDeclared(permission: String): Boolean {
    val packageManager = packageManager
    // False when the package requests no permissions at all.
    return packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
        .requestedPermissions?.contains(permission) ?: false
}

/**
 * 返回当前窗口的 DayNight 模式
 * @return 如果是夜间模式，返回 true，否则返回 false
 */
fun Context.isNightMode(): Boolean {
    val uiMode: Int = resources.configuration.uiMode
    return (uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}

fun Context.isDayMode(): Boolean {
    return !isNightMode()
}

/**
 * 获得当前 Context 的 DayNight 模式名称，带上 Context 的 hashCode
 */
val Context.configNightModeName: String
    get() = "ctx(${hashCode()})-${resources.configuration.configNightModeName}"

/**
 * 获得指定 Configuration 的 DayNight 模式名称
 * @return DayNight 模式字符串
 */
val Configuration.configNightModeName: String
    get() = ThemeModeUtil.getNightModeString(uiMode)

fun Context.longToastOnUiThread(message: CharSequence) =
    runOnUiThread { showLongToast(message) }

fun Context.toastOnUiThread(message: CharSequence) =
    runOnUiThread { showToast(message) }

fun Context.overridePendingTransition(enterForward: Int, enterBackward: Int) {
    this.takeIf { this is Activity }?.let {
        (it as Activity).overridePendingTransition(enterForward, enterBackward)
    }
}

/**
 * From Android 13 the receiver is registered with RECEIVER_EXPORTED; earlier versions take no
 * export flag.
 */
@SuppressLint("UnspecifiedRegisterReceiverFlag")
fun Context.registerReceiverCompat(
    receiver: BroadcastReceiver,
    filter: IntentFilter,
    broadcastPermission: String?,
    scheduler: Handler?
): Intent? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    registerReceiver(
        receiver,
        filter,
        broadcastPermission,
        scheduler,
        Context.RECEIVER_EXPORTED
    )
} else {
    registerReceiver(
        receiver,
        filter,
        broadcastPermission,
        scheduler
    )
}

@JvmName("screenOrientationContext")
fun screenOrientation(context: Context): Int = context.screenOrientation()
