package com.syvonix.lib.applet.utils

import android.graphics.Color

/** Colours as applets write them. */
object ColorUtil {

    /**
     * #RGB, #RGBA, #RRGGBB and #RRGGBBAA (alpha last, as CSS writes it), named colours and
     * rgb()/rgba(); transparent where the value can't be read.
     */
    @JvmStatic
    fun parseColor(color: String?): Int {
        val value = color?.trim().orEmpty()
        return try {
            when {
                value.startsWith("#") && (value.length == 4 || value.length == 5) -> {
                    val expanded = value.drop(1).map { "$it$it" }.joinToString("")
                    parseHex(expanded)
                }
                value.startsWith("#") -> parseHex(value.drop(1))
                value.startsWith("rgb", ignoreCase = true) -> {
                    val parts = value.substringAfter('(').substringBefore(')').split(',').map { it.trim() }
                    val alpha = parts.getOrNull(3)?.toFloat()?.let { (it * 255).toInt() } ?: 255
                    Color.argb(alpha, parts[0].toInt(), parts[1].toInt(), parts[2].toInt())
                }
                else -> Color.parseColor(value)
            }
        } catch (e: Exception) {
            Color.TRANSPARENT
        }
    }

    private fun parseHex(hex: String): Int = when (hex.length) {
        6 -> Color.parseColor("#$hex")
        8 -> Color.parseColor("#" + hex.substring(6) + hex.substring(0, 6))
        else -> throw IllegalArgumentException(hex)
    }

    /** Whether dark text reads better on the colour (its luminance is at least one half). */
    @JvmStatic
    fun isLightColor(color: Int): Boolean {
        val luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255
        return luminance >= 0.5
    }
}
