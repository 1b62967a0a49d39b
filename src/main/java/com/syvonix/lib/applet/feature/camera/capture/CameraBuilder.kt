/*
 * Each setter stores one option and returns the builder for chaining. Nothing is read until
 * startCameraActivity puts the three options into the intent from createEasyCameraIntent under the
 * companion's keys and starts it for a result, which returns requestCode to the activity's
 * onActivityResult.
 */
package com.syvonix.lib.applet.feature.camera.capture

import android.app.Activity
import com.syvonix.lib.applet.main.createEasyCameraIntent

/**
 * Opens the capture screen for a result: what to take (IMAGE or VIDEO), which camera, and the
 * folder the capture is stored in.
 */
class CameraBuilder(private val activity: Activity) {

    /**
     * The defaults are an image, the back camera and no folder; a missing folder is sent as a null
     * extra.
     */
    private var captureType = "IMAGE"
    private var frontCamera = false
    private var storedDirPath: String? = null

    fun setCaptureType(captureType: String) = apply { this.captureType = captureType }

    fun setFrontCamera(frontCamera: Boolean) = apply { this.frontCamera = frontCamera }

    fun setStoredDirPath(storedDirPath: String?) = apply { this.storedDirPath = storedDirPath }

    fun startCameraActivity(appId: String, requestCode: Int) {
        val intent = createEasyCameraIntent(activity, appId).apply {
            putExtra(EXTRA_CAPTURE_TYPE, captureType)
            putExtra(EXTRA_FRONT_CAMERA, frontCamera)
            putExtra(EXTRA_STORED_DIR, storedDirPath)
        }
        activity.startActivityForResult(intent, requestCode)
    }

    companion object {
        const val EXTRA_CAPTURE_TYPE = "captureType"
        const val EXTRA_FRONT_CAMERA = "frontCamera"
        const val EXTRA_STORED_DIR = "storedDirPath"
    }
}
