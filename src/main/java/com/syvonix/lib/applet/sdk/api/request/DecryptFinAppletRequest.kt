package com.syvonix.lib.applet.sdk.api.request

import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.main.FinAppletInfoDecryptor

/**
 * Starts the applet that an encrypted start names (from a QR code, or handed in as it is): info is
 * the encrypted text, qrCode the code it was read from, if any.
 */
class DecryptFinAppletRequest @JvmOverloads constructor(
    val info: String,
    val qrCode: String? = null
) : IFinAppletRequest() {

    override val type: Type = Type.DECRYPT

    private var decryptResult: FinAppletInfoDecryptor.Result? = null

    /** Decrypts info once; later calls give the same result. */
    fun decryptWith(decryptor: FinAppletInfoDecryptor): FinAppletInfoDecryptor.Result =
        decryptResult ?: decryptor.decrypt(info).also { decryptResult = it }

    override fun toFinAppInfo(): FinAppInfo = super.toFinAppInfo().also { appInfo ->
        decryptResult?.info()?.let {
            it.appId?.let { id -> appInfo.appId = id }
            appInfo.codeId = it.codeId
            appInfo.appType = it.type
            it.sequence?.let { seq -> appInfo.sequence = seq }
        }
    }
}
