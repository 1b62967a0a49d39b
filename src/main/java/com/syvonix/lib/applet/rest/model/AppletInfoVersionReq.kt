/*
 * Carries one version request and signs it: generateSign stamps the current time, then signs
 * appId, sequence, timestamp, userId and uuid together.
 */
package com.syvonix.lib.applet.rest.model

import com.syvonix.lib.applet.k.signParams

/** The body of an encrypted runtime/applet/version request: one version of an applet. */
data class AppletInfoVersionReq(
    val appId: String,
    val sequence: Int,
    val userId: String
) : BaseReq() {

    override fun generateSign(sdkSecret: String, encryptionType: String) {
        // The timestamp is set before signing because the sign covers it; a new call gives a new
        // timestamp and sign.
        timestamp = System.currentTimeMillis()
        sign = signParams(
            sdkSecret,
            encryptionType,
            "appId=$appId",
            "sequence=$sequence",
            "timestamp=$timestamp",
            "userId=$userId",
            "uuid=$uuid"
        )
    }
}
