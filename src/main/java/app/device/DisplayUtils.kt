/*
 * Converts between Android size units and reads or changes screen and window state, all through a
 * stateless singleton of static helpers. Size conversions read the density, scaledDensity or xdpi
 * of the context's DisplayMetrics, and the ones returning Int round to nearest by adding 0.5
 * before truncating. Orientation, keyguard, timeout and status bar queries consult the platform
 * service or resource on every call and keep nothing between calls. Window helpers act on an
 * Activity and follow the platform's call order, as enableFullScreen does for window features.
 */
package app.device

import android.annotation.SuppressLint
import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.TypedValue.COMPLEX_UNIT_DIP
import android.util.TypedValue.COMPLEX_UNIT_IN
import android.util.TypedValue.COMPLEX_UNIT_MM
import android.util.TypedValue.COMPLEX_UNIT_PT
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.util.TypedValue.COMPLEX_UNIT_SP
import android.view.Surface
import android.view.Window
import android.view.WindowManager
import kotlin.jvm.JvmStatic

object DisplayUtils {
    @JvmStatic
    fun convertUnit(fromUnit: Int, fromSize: Float, metrics: DisplayMetrics): Float {
        // Maps a TypedValue unit code to pixels. dp scales by density, sp by scaledDensity, and
        // pt, in and mm go through the horizontal physical dpi; for example, 10 mm at xdpi 400
        // gives 10 * 400 / 25.4, about 157.5 px. An unknown unit code yields 0.
        return when (fromUnit) {
            COMPLEX_UNIT_PX -> fromSize
            COMPLEX_UNIT_DIP -> fromSize * metrics.density
            COMPLEX_UNIT_SP -> fromSize * metrics.scaledDensity
            // 72 points make an inch, so 72 pt equals xdpi pixels.
            COMPLEX_UNIT_PT -> fromSize * metrics.xdpi * (1.0f / 72)
            COMPLEX_UNIT_IN -> fromSize * metrics.xdpi
            COMPLEX_UNIT_MM -> fromSize * metrics.xdpi * (1.0f / 25.4f)
            else -> 0f
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    @JvmStatic
    fun dpToPx(dpValue: Float, context: Context): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before toInt rounds positive values to nearest: 10 dp at density 2.75 is
        // 27.5, plus 0.5 gives 28 px.
        return (dpValue * scale + 0.5f).toInt()
    }

    @JvmStatic
    fun getDensity(context: Context): Float {
        return context.resources.displayMetrics.density
    }

    @JvmStatic
    fun getDensityDpi(context: Context): Int {
        return context.resources.displayMetrics.densityDpi
    }

    @JvmStatic
    fun getRotationDegrees(activity: Activity): Int {
        // Any rotation value outside the four Surface constants is reported as 0 degrees.
        return when (activity.windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_0 -> 0
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
    }

    @JvmStatic
    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    @JvmStatic
    fun getScreenOffTimeout(context: Context): Int {
        return try {
            Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT)
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
            // Int.MIN_VALUE signals that the setting could not be read, so callers must check for
            // it before treating the result as milliseconds.
            Int.MIN_VALUE
        }
    }

    @JvmStatic
    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    @JvmStatic
    fun isSmallScreen(context: Context): Boolean {
        // DENSITY_XHIGH is 320 dpi, so xhdpi and lower-density screens count as small.
        return getDensityDpi(context) <= DisplayMetrics.DENSITY_XHIGH
    }

    @JvmStatic
    fun enableFullScreen(activity: Activity){
        // requestWindowFeature must run before the activity adds its content, otherwise the
        // platform throws, so call this early in onCreate before setContentView.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE)
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    @JvmStatic
    fun isKeyguardLocked(context: Context): Boolean {
        val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // True while the keyguard is showing and restricting input.
        return keyguardManager.inKeyguardRestrictedInputMode()
    }

    @JvmStatic
    fun isLandscape(context: Context): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    @JvmStatic
    fun isPortrait(context: Context): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }


    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    @JvmStatic
    fun pxToDp(pxValue: Float, context: Context): Int {
        val scale = context.resources.displayMetrics.density
        // Dividing by density and then adding 0.5 rounds to nearest: 100 px at density 3 is 33.33,
        // which gives 33 dp.
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
     */
    @JvmStatic
    fun pxToSp(pxValue: Float, context: Context): Int {
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (pxValue / fontScale + 0.5f).toInt()
    }

    @SuppressLint("InternalInsetResource")
    @JvmStatic
    @JvmOverloads
    /**
     * @param cropStatusBar 是否需要去除状态栏
     */
    fun captureWindow(
        activity: Activity,
        cropStatusBar: Boolean = false
    ): Bitmap {
        val view = activity.window.decorView
        view.isDrawingCacheEnabled = true
        // The decor view's drawing cache holds the whole window as a bitmap, including the status
        // bar area, and the cache is released after the crop below.
        view.buildDrawingCache()
        val cacheBitmap = view.drawingCache
        val frame = DisplayMetrics() //获取屏幕信息
        // The crop width and height come from the display metrics, not from the cached bitmap.
        activity.windowManager.defaultDisplay.getMetrics(frame)
        // With cropStatusBar, the top statusBarHeight rows are skipped and the height shrinks by
        // the same amount; for example, a 2400 px screen with an 84 px bar yields a 2316 px
        // bitmap.
        val statusBarHeight: Int = if (cropStatusBar) {
            val resources =  activity.resources;
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
        val result = Bitmap.createBitmap(
            cacheBitmap,
            0, statusBarHeight,
            frame.widthPixels, frame.heightPixels - statusBarHeight
        )
        view.destroyDrawingCache()
        return result
    }

    @JvmStatic
    fun setLandscape(activity: Activity) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    @JvmStatic
    @SuppressLint("SourceLockedOrientationActivity")
    fun setPortrait(activity: Activity) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * @param value 待设置的毫秒值
     */
    @JvmStatic
    fun setScreenOffTimeout(value: Int, context: Context) {
        // Writing system settings needs the app to hold the WRITE_SETTINGS grant, and value is in
        // milliseconds.
        Settings.System.putInt(context.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, value)
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px
     */
    @JvmStatic
    fun spToPx(spValue: Float, context: Context): Int {
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (spValue * fontScale + 0.5f).toInt()
    }

    fun getStatusBarHeight(context: Context): Int {
        val resources: Resources = context.resources
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        var height = 0
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId)
        }
        return height
    }
}

/** Extension form of [DisplayUtils.dpToPx], as the callers import it. */
fun Float.dpToPx(context: Context): Int = DisplayUtils.dpToPx(this, context)
