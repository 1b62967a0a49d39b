package com.syvonix.lib.applet.modules.barcode

import android.hardware.Camera
import com.journeyapps.barcodescanner.BarcodeView
import java.util.Collections
import java.util.WeakHashMap

/** The zoom index each scanner view's pinch started at (a pinch's ratio is relative to its start). */
private val gestureStartZoom = Collections.synchronizedMap(WeakHashMap<BarcodeView, Int>())

/**
 * Zooms the camera to the zoom it had when the pinch began ([start] true on its first step) times [ratio],
 * to the nearest zoom step the camera offers.
 */
@Suppress("DEPRECATION")
internal fun BarcodeView.setRealtimeZooming(ratio: Double, start: Boolean) {
    changeCameraParameters { params ->
        if (params.isZoomSupported) {
            if (start || gestureStartZoom[this] == null) {
                gestureStartZoom[this] = params.zoom
            }
            val from = params.zoomRatios[gestureStartZoom[this] ?: 0]
            params.zoom = params.nearestZoom(from * ratio)
        }
        params
    }
}

/** A double tap: back to no zoom when zoomed in, else to twice the view. */
@Suppress("DEPRECATION")
internal fun BarcodeView.toggleCameraZoom() {
    changeCameraParameters { params ->
        if (params.isZoomSupported) {
            params.zoom = if (params.zoom > 0) 0 else params.nearestZoom(200.0)
        }
        params
    }
}

/** The zoom index whose ratio (in hundredths, as the camera lists them) is nearest to [ratio]. */
@Suppress("DEPRECATION")
private fun Camera.Parameters.nearestZoom(ratio: Double): Int {
    val ratios = zoomRatios
    return ratios.indices.minByOrNull { Math.abs(ratios[it] - ratio) } ?: 0
}
