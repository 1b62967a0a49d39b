package com.syvonix.lib.applet.rest.model

import com.syvonix.lib.applet.k.signParams

/** The body of runtime/manage/app-list: the applets the user has used, asked for by [appId]. */
data class GetUserManageAppletListReq(
    val appId: String,
    val customConfig: List<AppletInfoReqExt>
) : BaseReq() {

    override fun generateSign(sdkSecret: String, encryptionType: String) {
        timestamp = System.currentTimeMillis()
        sign = signParams(sdkSecret, encryptionType, "appId=$appId", "timestamp=$timestamp", "uuid=$uuid")
    }
}
