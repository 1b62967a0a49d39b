/*
 * Turns raw orientation-sensor angles into three coarse rotations and calls the subclass hook only
 * when that coarse value changes. When built from an Activity, the starting value comes from
 * ScreenAngles, so no callback fires until the rotation really changes.
 */
package com.syvonix.lib.applet.orientation

import android.app.Activity
import android.content.Context
import android.view.OrientationEventListener

import com.syvonix.lib.applet.externallib.easyphotos.cameralibrary.g.ScreenAngles

abstract class ScreenRotationListener(context: Context) : OrientationEventListener(context) {

    /**
     * -1 matches no quantized value, so a non-Activity context reports the first known angle.
     */
    private var lastRotation = -1 // 记录上一个屏幕角度
    init {
        initRotation(context)
    }

    private fun initRotation(context: Context) {
        if (context is Activity) lastRotation = quantizeRotation(ScreenAngles.sensorOrientation(context))
    }

    // Maps a sensor angle to one of 0, -90 or 90
    private fun quantizeRotation(rotation: Int): Int {
        return when {
            // For example, 30 gives 0, 100 gives -90 and 200 gives 90.
            rotation in 0..45 || rotation >= 315 -> 0
            rotation < 180 -> -90
            else -> 90
        }
    }

    final override fun onOrientationChanged(orientation: Int) {
        // Unknown readings, such as a device lying flat, leave lastRotation as it is.
        if (orientation == ORIENTATION_UNKNOWN) {
            return
        }
        val rotation = quantizeRotation(orientation)
        if (lastRotation != rotation) {
            onRotationChanged(rotation)
            lastRotation = rotation
        }
    }

    abstract fun onRotationChanged(rotation: Int) //-90 0 90
}
