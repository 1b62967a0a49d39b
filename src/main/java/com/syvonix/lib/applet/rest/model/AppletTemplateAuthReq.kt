/*
 * Request body carrying one user's template authorization reports for a mini app, signed through
 * the shared signParams helper when generateSign runs.
 */
package com.syvonix.lib.applet.rest.model

import com.syvonix.lib.applet.k.signParams

data class AppletTemplateAuthReq(
        val miniAppId: String,
        val userId: String,
        val source: Int,
        val list: List<TemplateReportAuthInfo>
) : BaseReq() {

    override fun generateSign(sdkSecret: String, encryptionType: String) {
        timestamp = System.currentTimeMillis()
        // Keys go in alphabetical order with the freshly set timestamp; list is not among the
        // signed fields.
        sign =
                signParams(
                    sdkSecret,
                    encryptionType,
                    "miniAppId=$miniAppId",
                    "source=$source",
                    "timestamp=$timestamp",
                    "userId=$userId",
                    "uuid=$uuid"
                )
    }
}
