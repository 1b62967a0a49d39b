/*
 * Carries the long URL for a short-link request and signs it with the SDK secret. The signature
 * covers lUrl, timestamp and uuid, in that order, with the last two inherited from BaseReq.
 */
package com.syvonix.lib.applet.modules.short_link

import com.syvonix.lib.applet.k.signParams
import com.syvonix.lib.applet.rest.model.BaseReq

internal data class ShortLinkReq(
        val lUrl: String
) : BaseReq() {

    override fun generateSign(sdkSecret: String, encryptionType: String) {
        val params = listOf("lUrl=$lUrl", "timestamp=$timestamp", "uuid=$uuid").toTypedArray()
        sign = signParams(sdkSecret, encryptionType, *params)
    }
}
