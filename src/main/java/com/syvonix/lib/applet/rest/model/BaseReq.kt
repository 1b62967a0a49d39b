package com.syvonix.lib.applet.rest.model

import java.util.UUID

/**
 * A signed store request: every request carries a uuid and the time it was signed, and a sign
 * computed over its fields with the store's sdkSecret (see signParams).
 */
abstract class BaseReq {
    var uuid: String = UUID.randomUUID().toString()

    var timestamp: Long = 0

    var sign: String = ""

    abstract fun generateSign(sdkSecret: String, encryptionType: String)
}
