package com.syvonix.lib.applet.sdk.api.request

/** Starts the applet that a scanned QR code names; the code is decrypted into a start request. */
class QrCodeFinAppletRequest(val qrCode: String) : IFinAppletRequest() {

    override val type: Type = Type.QRCODE
}
