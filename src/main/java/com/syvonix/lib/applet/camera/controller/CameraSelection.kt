/*
 * An implementer supplies the current id plus one front and one back id; an id counts as available
 * only when it equals one of those two.
 */
package com.syvonix.lib.applet.camera.controller

interface CameraSelection<ID> {
    val currentCameraId: ID

    val isCurrentCameraAvailable: Boolean
        get() = isCameraAvailable(currentCameraId)

    fun isCameraAvailable(cameraId: ID): Boolean {
        return getAvailableCameraIds().facingBack == cameraId
            || getAvailableCameraIds().facingFront == cameraId
    }

    fun getAvailableCameraIds(): AvailableCameraIds<ID>

    data class AvailableCameraIds<ID>(val facingFront: ID, val facingBack: ID)

    companion object
}
