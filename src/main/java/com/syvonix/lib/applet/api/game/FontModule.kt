/*
 * Exposes two synchronous JavaScript APIs to a game runtime: one resolves a font file from a path
 * and returns its family name, and the other computes a line height for a described font. Each
 * handler is registered under its API name in a map that getApis returns. The line-height handler
 * keeps a single Paint across calls and resets it on each one.
 */
package com.syvonix.lib.applet.api.game

import android.graphics.Paint
import android.graphics.Typeface
import com.syvonix.lib.applet.api.apiFailString
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.interfaces.api.JsApiHandler
import com.syvonix.lib.applet.interfaces.api.JsonObjectApiHandler
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.ftpkg.FtpkgFiles
import com.syvonix.lib.applet.utils.AppResourceUtils
import org.json.JSONObject

class FontModule(private val host: Host) : BaseGameModule(host.activity as FinAppHomeActivity) {

    companion object {

    }

    override fun getApis(): Map<String, JsApiHandler> = supportedActions

    /**
     * Keys are the API names that callers invoke.
     */
    private val supportedActions: Map<String, JsApiHandler> = mapOf(
            "loadFontSync" to createLoadFontHandler(),
            "getTextLineHeight" to createTextLineHeightHandler()
    )


    class TextLineHeightHandler : JsonObjectApiHandler() {
        // Reused by every call on this handler; the reset below keeps one call's typeface and size
        // from carrying into the next.
        private val textPaint = Paint()
        override fun onInvokeSync(event: String, data: JSONObject): String {
            val fontStyle = data.optString("fontStyle", "normal")
            val fontWeight = data.optString("fontWeight", "normal")
            val fontSize = data.optDouble("fontSize", 16.0)
            val familyName = data.optString("fontFamily")
            val text = data.optString("text")

            textPaint.reset()
            val isItalic = fontStyle == "italic"
            val isBold = fontWeight == "bold"
            // Only the exact strings match, so "italic" with "bold" gives BOLD_ITALIC, while a
            // weight such as "700" counts as normal.
            val style = when {
                isItalic && isBold -> Typeface.BOLD_ITALIC
                isItalic -> Typeface.ITALIC
                isBold -> Typeface.BOLD
                else -> Typeface.NORMAL
            }
            textPaint.typeface = Typeface.create(familyName, style)
            textPaint.measureText(text)
            textPaint.textSize = fontSize.toFloat()
            // The metrics depend on the typeface and text size, not on the text. The height is
            // bottom minus top, returned as a string.
            return apiOk(event).put("data", textPaint.fontMetricsInt.run { bottom - top }.toString()).toString()
        }
    }

    private fun createTextLineHeightHandler(): TextLineHeightHandler {
        return TextLineHeightHandler()
    }


    private fun createLoadFontHandler() = object : JsonObjectApiHandler() {
        override fun onInvokeSync(event: String, data: JSONObject): String {
            // With no "path" key this yields null, and the call fails at once.
            val path = data.optString("path", null) ?: return apiFailString(event, "path not found")
            var fontFile = host.appConfig.getMiniAppSourcePendingFile(activity, path)
            // When this app's flag is set, the file from AppResourceUtils replaces the pending
            // source file.
            if (FtpkgFiles.isFlagSet(host.appId)) {
                fontFile = AppResourceUtils.getFontFile(host, path)
            }
            return if (fontFile.exists()) {
                val familyName = gameManager.getFontFamilyName(fontFile)
                apiOk(event).put("data", familyName).toString()
            } else {
                apiFailString(event, "Font file not exists")
            }
        }
    }


}
