/*
 * Reads a pixel font size as a Float from the first JSON entry, a space-separated font string.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import org.json.JSONArray

internal class FontSizeParser(private val data: JSONArray) : () -> Float {
    /**
     * The last whole "<digits>px" token wins, so "bold 12px 14px serif" gives 14; "12.5px", no
     * match or no entry give -1.
     */
    override fun invoke(): Float = data.optString(0, "")
        .trim()
        .split(" ")
        .filter { it.isNotEmpty() }
        .findLast { it.matches(Regex("\\d+px")) }
        ?.replace("px", "", true)
        ?.toFloat()
        ?: -1F
}
