/*
 * Turns a zxing scan result into scan JSON with a bounding box and the format name under "type",
 * then posts it to the main handler, which raises the page event "onCameraScanCode".
 */
package com.syvonix.lib.applet.camera3

import android.graphics.RectF
import com.syvonix.lib.applet.api.system.ScanResultJson
import com.syvonix.lib.applet.barcode.Camera2
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.utils.MainHandler
import com.google.zxing.Result
import com.google.zxing.ResultPoint

class ScanResultHandler(private val pageCore: PageCore) : Camera2.ScanCallback {

    override fun onScanned(result: Result) {
        // The corners are the points with the largest and smallest x+y, so (10,50), (80,20),
        // (90,95) give RectF(10,50,90,95). With no result points, the !! throws.
        val maxPoint: ResultPoint = result.resultPoints.maxByOrNull { point ->
            point.x + point.y
        }!!
        val minPoint = result.resultPoints.minByOrNull { point ->
            point.x + point.y
        }!!
        val recognizedCode: String = result.barcodeFormat.name
        val data = ScanResultJson.build(
            result.text, recognizedCode, null,
            RectF(minPoint.x, minPoint.y, maxPoint.x, maxPoint.y)
        ).apply {
            put("type", recognizedCode)
        }
        MainHandler.handler.post {
            pageCore.callEvent("onCameraScanCode", data.toString())
        }
    }

}
