/*
 * Holds a scanned QR text, possibly null, with its charset, UTF-8 by default.
 */
package com.syvonix.lib.applet.utils

import androidx.annotation.Keep

import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

@Keep
data class QRScanResult(
        val result: String?,
        val charset: Charset = StandardCharsets.UTF_8
)
