package com.syvonix.lib.applet.rest.model

import com.syvonix.lib.applet.k.signParams
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.report.model.PrivateReportRecord
import java.util.UUID

/** The body of a private report: the record of events and the device that sends it. */
internal data class PrivateReportReq(
    val data: PrivateReportRecord,
    val exp: PrivateReportExp
) : BaseReq() {

    override fun generateSign(sdkSecret: String, encryptionType: String) {
        timestamp = System.currentTimeMillis()
        sign = signParams(
            sdkSecret,
            encryptionType,
            "data=${gSon.toJson(data)}",
            "timestamp=$timestamp",
            "uuid=$uuid"
        )
    }

    /** A resent report is a new request: a new uuid and a new sign. */
    fun resetData(sdkSecret: String, encryptionType: String) {
        uuid = UUID.randomUUID().toString()
        generateSign(sdkSecret, encryptionType)
    }
}
