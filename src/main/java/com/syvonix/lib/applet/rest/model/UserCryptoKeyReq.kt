/*
 * Request for a user's crypto key that signs itself with signParams over its fields plus the
 * inherited timestamp and uuid; sign stays unset until generateSign runs.
 */
package com.syvonix.lib.applet.rest.model

import com.syvonix.lib.applet.k.signParams

data class UserCryptoKeyReq(
    private val appId: String,
    private val userId: String?,
    private val encryptedUserId: String?
) : BaseReq() {
    override fun generateSign(sdkSecret: String, encryptionType: String) {
        // A non-empty encryptedUserId is signed in place of userId, never both.
        if (!encryptedUserId.isNullOrEmpty()) {
            sign =
                signParams(
                    sdkSecret,
                    encryptionType,
                    "appId=$appId",
                    "encryptedUserId=$encryptedUserId",
                    "timestamp=$timestamp",
                    "uuid=$uuid"
                )
        } else {
            // A null userId is signed as the text userId=null.
            sign =
                signParams(
                    sdkSecret,
                    encryptionType,
                    "appId=$appId",
                    "timestamp=$timestamp",
                    "userId=$userId",
                    "uuid=$uuid"
                )
        }
    }
}
