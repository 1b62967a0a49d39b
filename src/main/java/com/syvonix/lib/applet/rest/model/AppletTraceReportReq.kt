/*
 * Request body that reports one trace record with device, screen, network and SDK details for a
 * mini app, signed by generateSign with the secret and type the caller passes.
 */
package com.syvonix.lib.applet.rest.model

import com.syvonix.lib.applet.k.signParams

data class AppletTraceReportReq(
        val recordId: String,
        val miniAppId: String,
        val deviceId: String,
        val sdkVersion: String,
        val deviceOs: String,
        val screen: String,
        val netName: String,
        val userId: String
) : BaseReq() {

    override fun generateSign(sdkSecret: String, encryptionType: String) {
        // Set before signing so the timestamp sent is the one the signature covers.
        timestamp = System.currentTimeMillis()
        // Every constructor field plus the inherited timestamp and uuid is signed, keys in
        // alphabetical order.
        sign =
                signParams(
                    sdkSecret,
                    encryptionType,
                    "deviceId=$deviceId",
                    "deviceOs=$deviceOs",
                    "miniAppId=$miniAppId",
                    "netName=$netName",
                    "recordId=$recordId",
                    "screen=$screen",
                    "sdkVersion=$sdkVersion",
                    "timestamp=$timestamp",
                    "userId=$userId",
                    "uuid=$uuid"
                )
    }
}
