/*
 * Request body for changing an applet's favorite state. generateSign stamps the current time, then
 * signs the three ids together with that timestamp and the inherited uuid.
 */
package com.syvonix.lib.applet.modules.favorite.req

import com.syvonix.lib.applet.k.signParams
import com.syvonix.lib.applet.rest.model.BaseReq

internal data class AppletFavoriteStateChangeReq(

    val appId: String,
    val currentUserId: String,
    val encryptedUserId: String,
) : BaseReq() {

    override fun generateSign(sdkSecret: String, encryptionType: String) {
        // The timestamp is set first because the signed string includes it, so each call to
        // generateSign refreshes both the time and the signature.
        this.timestamp = System.currentTimeMillis()
        this.sign = signParams(
            sdkSecret,
            encryptionType,
            "appId=$appId",
            "currentUserId=$currentUserId",
            "encryptedUserId=$encryptedUserId",
            "timestamp=${this.timestamp}",
            "uuid=${this.uuid}"
        )
    }
}
