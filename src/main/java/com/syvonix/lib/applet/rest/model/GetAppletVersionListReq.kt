package com.syvonix.lib.applet.rest.model

import com.syvonix.lib.applet.k.signParams

/** The body of runtime/manage/ver-list: the applet whose versions are listed, and who asks. */
data class GetAppletVersionListReq(
    val appId: String,
    val customConfig: List<AppletInfoReqExt>
) : BaseReq() {

    override fun generateSign(sdkSecret: String, encryptionType: String) {
        timestamp = System.currentTimeMillis()
        sign = signParams(sdkSecret, encryptionType, "appId=$appId", "timestamp=$timestamp", "uuid=$uuid")
    }
}
