package com.syvonix.lib.applet.rest.model

import com.syvonix.lib.applet.k.signParams

/** The body of runtime/applet/info: the applet (by codeId), its type and the user's config. */
data class AppletInfoReq(
    val apiServer: String,
    val codeId: String,
    val grayAppletVersionConfigs: List<GrayAppletVersionConfig>,
    val customConfig: List<AppletInfoReqExt>,
    val appType: String
) : BaseReq() {

    override fun generateSign(sdkSecret: String, encryptionType: String) {
        timestamp = System.currentTimeMillis()
        sign = signParams(
            sdkSecret,
            encryptionType,
            "appType=$appType",
            "codeId=$codeId",
            "timestamp=$timestamp",
            "uuid=$uuid"
        )
    }
}
