/*
 * Forwards SM2 decoding, SHA digest and SM2 key requests unchanged to CryptoService.service,
 * adding no logic of its own.
 */
package com.syvonix.lib.applet.utils

object LicenseServiceUtils {
    fun decodeBySM2(data: String, base64PrivateKey: String): String? {
        return CryptoService.service.decodeBySM2(data, base64PrivateKey)
    }

    fun messageDigestSha256(data: String): String {
        return CryptoService.service.messageDigestBySHA(data)
    }

    fun getSM2Key(): Map<String, String> {
        return CryptoService.service.sM2Key
    }
}
