/*
 * Parses the JSON that describes an embedded component into params, adding the app info and page
 * path that the caller supplies.
 */
package com.syvonix.lib.applet.page.components.embed.xcomponent

import androidx.annotation.Keep
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

@Keep
data class XComponentParams(
    val style: XStyle,
    val xComponentId: String,
    val tag: String,
    val id: String,
    val data: JSONObject,
    val appInfo: FinAppInfo,
    val pagePath: String,
) {

    companion object {
        /**
         * A missing string field becomes an empty string and missing data becomes an empty object.
         * A missing style object gives 0 for both sizes, but a style object without one key yields
         * NaN for that key, because optDouble returns NaN rather than null. For example,
         * {"style":{"height":40}} gives width NaN and height 40. Only unparsable JSON returns
         * null, and the error is logged.
         */
        fun fromJson(json: String, appInfo: FinAppInfo, pagePath: String): XComponentParams? {
            return try {
                val obj = JSONObject(json)
                val xComponentId = obj.optString("xComponentId")
                val tag = obj.optString("tag")
                val id = obj.optString("id")
                val data = obj.optJSONObject("data") ?: JSONObject()

                val styleObj = obj.optJSONObject("style")
                val w = styleObj?.optDouble("width")?.toFloat() ?: 0F
                val h = styleObj?.optDouble("height")?.toFloat() ?: 0F
                val style = XStyle(w, h)

                XComponentParams(style, xComponentId, tag, id, data, appInfo, pagePath)
            } catch (e: Exception) {
                FLog.e("fromJson", "json exception", e)
                null
            }
        }
    }

}
