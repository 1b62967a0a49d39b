package com.syvonix.lib.applet.rest.model

import com.syvonix.lib.applet.k.signParams
import com.syvonix.lib.applet.modules.common.gSon

/** The body of runtime/applet/gray-version: the applet and the conditions of its gray release. */
data class GrayAppletVersionReq(
    val appId: String,
    val grayAppletVersionConfigs: List<GrayAppletVersionConfig>,
    val exp: Exp
) : BaseReq() {

    override fun generateSign(sdkSecret: String, encryptionType: String) {
        timestamp = System.currentTimeMillis()
        sign = signParams(sdkSecret, encryptionType, "appId=$appId", "timestamp=$timestamp", "uuid=$uuid")
    }

    /** The encrypted request's sign also covers the conditions. */
    fun generateSignV2(sdkSecret: String, encryptionType: String) {
        timestamp = System.currentTimeMillis()
        sign = signParams(
            sdkSecret,
            encryptionType,
            "appId=$appId",
            "grayAppletVersionConfigs=${gSon.toJson(grayAppletVersionConfigs)}",
            "timestamp=$timestamp",
            "uuid=$uuid"
        )
    }
}
