/*
 * Builds a JSON payload with an image's src and optional data URL, then sends it through the
 * loader's page core under the stored callback id.
 */
package com.syvonix.lib.applet.page

import org.json.JSONObject

internal class ImageDataSender(
    private val loader: ImageSrcLoader,
    private val callbackId: String?
) {
    fun sendImageData(src: String?, type: String? = null, base64: String? = null) {
        // org.json removes keys put with null, so "data" appears only when type and base64 are
        // both given; "png" and "abc" give "data:image/png;base64,abc".
        val obj = JSONObject()
            .put("src", src)
            .put("data", if (type != null && base64 != null) "data:image/${type};base64,$base64" else null)
        loader.pageCore.sendEvent(callbackId, obj.toString())
    }
}
