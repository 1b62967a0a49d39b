package com.syvonix.lib.applet.modules.barcode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView

/**
 * The capture screen's scan session: zxing-android-embedded's CaptureManager (camera permission, one
 * decode, beep, inactivity timeout), whose camera result is handed back in the form the screen's caller
 * reads ([CaptureActivity.setScanResult]), as a picked image's result is.
 */
internal class CaptureController(
    private val activity: Activity,
    barcodeView: DecoratedBarcodeView
) : CaptureManager(activity, barcodeView) {

    interface Callback {
        fun onResult()
    }

    var callback: Callback? = null

    fun init(intent: Intent, savedInstanceState: Bundle?) = initializeFromIntent(intent, savedInstanceState)

    fun start() = decode()

    override fun returnResult(rawResult: BarcodeResult) {
        CaptureActivity.setScanResult(activity, rawResult.result)
        closeAndFinish()
        callback?.onResult()
    }
}
