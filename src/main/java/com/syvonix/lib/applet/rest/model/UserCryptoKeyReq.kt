package com.syvonix.lib.applet.rest.model

import com.syvonix.lib.applet.k.signParams
import com.syvonix.lib.applet.modules.ext.isNotEmptyText

data class UserCryptoKeyReq(
    private val appId: String,
    private val userId: String?,
    private val encryptedUserId: String?
) : BaseReq() {
    override fun generateSign(sdkSecret: String, encryptionType: String) {
        // When an encrypted user id is present, the plain userId is left out of the signature.
        if (encryptedUserId.isNotEmptyText()) {
            setSign(
                signParams(
                    sdkSecret,
                    encryptionType,
                    "appId=$appId",
                    "encryptedUserId=$encryptedUserId",
                    "timestamp=${getTimestamp()}",
                    "uuid=${getUuid()}"
                )
            )
        } else {
            // Both branches list keys alphabetically; a null userId is signed as "userId=null".
            setSign(
                signParams(
                    sdkSecret,
                    encryptionType,
                    "appId=$appId",
                    "timestamp=${getTimestamp()}",
                    "userId=$userId",
                    "uuid=${getUuid()}"
                )
            )
        }
    }
}
