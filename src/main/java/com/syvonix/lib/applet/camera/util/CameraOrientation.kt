/*
 * Computes the degrees for Camera.setDisplayOrientation from sensor orientation and display
 * rotation, mirrored for front cameras, e.g. front sensor 270 at rotation 90: (360 −
 * (270+90)%360)%360 = 0.
 */
package com.syvonix.lib.applet.camera.util

import android.hardware.Camera
import android.view.Display
import android.view.Surface

fun getDisplayOrientation(display: Display, cameraId: Int): Int {
    val cameraInfo = Camera.CameraInfo()
    Camera.getCameraInfo(cameraId, cameraInfo)
    val degrees = when (display.rotation) {
        Surface.ROTATION_0 -> 0
        Surface.ROTATION_90 -> 90
        Surface.ROTATION_180 -> 180
        Surface.ROTATION_270 -> 270
        else -> 0
    }

    return if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
        (360 - (cameraInfo.orientation + degrees) % 360) % 360
    } else {  // back-facing
        (cameraInfo.orientation - degrees + 360) % 360
    }
}
