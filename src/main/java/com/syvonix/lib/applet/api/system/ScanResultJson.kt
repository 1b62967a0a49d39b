package com.syvonix.lib.applet.api.system

import android.graphics.RectF
import android.util.Base64
import org.json.JSONObject

/**
 * The scan result a page is sent: the decoded text, its code format, the charset when known, the
 * text's bytes in Base64 and the area the code was found in.
 */
object ScanResultJson {

    fun build(result: String, scanType: String, charSet: String?, area: RectF?): JSONObject {
        val json = JSONObject()
            .put("result", result)
            .put("scanType", scanType)
            .put("rawData", Base64.encodeToString(result.toByteArray(), Base64.NO_WRAP))
        charSet?.let { json.put("charSet", it) }
        area?.let {
            json.put(
                "scanArea",
                JSONObject().put("x", it.left.toDouble()).put("y", it.top.toDouble())
                    .put("width", it.width().toDouble()).put("height", it.height().toDouble())
            )
        }
        return json
    }
}
