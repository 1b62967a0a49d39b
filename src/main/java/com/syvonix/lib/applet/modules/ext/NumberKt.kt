package com.syvonix.lib.applet.modules.ext

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View

/* Number, size and context helpers of the runtime. */

/** dp to whole pixels. */
fun dip(context: Context, dp: Number): Int = (context.resources.displayMetrics.density * dp.toFloat()).toInt()

@JvmName("dipOf")
fun Context.dip(dp: Number): Int = dip(this, dp)

fun View.dip(dp: Number): Int = dip(context, dp)

fun Number.dp2pixels(context: Context): Int = dip(context, this)

@JvmName("dp2pixelsOf")
fun dp2pixels(dp: Number, context: Context): Int = dip(context, dp)

/** Pixels to dp. */
fun Number.pixels2dp(context: Context): Float = toFloat() / context.resources.displayMetrics.density

@JvmName("withDefaultZeroOf")
fun Int?.withDefaultZero(): Int = this ?: 0

@JvmName("withDefaultZeroOf")
fun Float?.withDefaultZero(): Float = this ?: 0f

fun withDefaultZero(value: Int?): Int = value ?: 0

fun withDefaultZero(value: Float?): Float = value ?: 0f

fun withDefaultZero(value: Double?): Double = value ?: 0.0

@JvmName("orZeroOf")
fun Int?.orZero(): Int = this ?: 0

@JvmName("orZeroOf")
fun Float?.orZero(): Float = if (this == null || isNaN()) 0f else this

/** The value, or defaultValue where it is not a number. */
fun Double.orIfNaN(defaultValue: Number): Double = if (isNaN()) defaultValue.toDouble() else this

@JvmName("firstNonNullOrOf")
fun <T : Any> T?.firstNonNullOr(defaultValue: T): T = this ?: defaultValue

fun <T : Any> firstNonNullOr(value: T?, defaultValue: T): T = value ?: defaultValue

/** The activity a context stands for, looked up through its wrappers. */
fun Context.findActivity(): Activity? {
    var current: Context? = this
    while (current is ContextWrapper) {
        if (current is Activity) {
            return current
        }
        current = current.baseContext
    }
    return null
}

/** Without an argument: whether the text holds anything; with one: whether it holds its text. */
fun CharSequence?.containsString(value: Any? = null): Boolean {
    if (isNullOrEmpty()) {
        return false
    }
    return value == null || contains(value.toString())
}

/** A length in px as dp (the page's units). */
fun Context.px2dip(px: Number): Float = px.toFloat() / resources.displayMetrics.density

/** A length in px as sp, for a text size. */
fun View.px2sp(px: Number): Float = px.toFloat() / resources.displayMetrics.scaledDensity
