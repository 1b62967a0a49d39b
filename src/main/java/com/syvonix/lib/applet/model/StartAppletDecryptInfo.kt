package com.syvonix.lib.applet.model

import com.google.gson.annotations.SerializedName

/**
 * What an encrypted start (a QR code or a link the store made) holds once decrypted: the store it
 * comes from, the applet and its code, the kind of start (trial, temporary, remoteDebug, review,
 * release, development) and the store's signature of the QR code.
 */
data class StartAppletDecryptInfo(
    @SerializedName("apiServer") val apiServer: String? = null,
    @SerializedName("appId") val appId: String? = null,
    @SerializedName("codeId") val codeId: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("sequence") val sequence: Int? = null,
    @SerializedName("mopQrCodeSign") val mopQrCodeSign: String? = null,
    @SerializedName("isFromManager") val isFromManager: Boolean = false
)
