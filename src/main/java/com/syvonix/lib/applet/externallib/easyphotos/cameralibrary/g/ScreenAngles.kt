package com.syvonix.lib.applet.externallib.easyphotos.cameralibrary.g

import android.app.Activity
import android.view.Surface

/** Screen angles of the camera library. */
object ScreenAngles {
    /**
     * The activity's display rotation as the orientation sensor reports the same pose (degrees
     * clockwise): a display turned to ROTATION_90 is a device held at 270.
     */
    @JvmStatic
    fun sensorOrientation(activity: Activity): Int {
        @Suppress("DEPRECATION")
        val degrees = when (activity.windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        return (360 - degrees) % 360
    }
}
