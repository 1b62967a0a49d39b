/*
 * Drives one legacy android.hardware.Camera at a time and sends its preview to a SurfaceTexture.
 * Construction records one front and one back camera id. switchCamera closes any open camera, and
 * openCamera then opens the chosen id, applies the caller's parameters, focus mode, orientation
 * and preview callback, and starts preview. An autofocus loop alternates between autoFocus
 * callbacks and handler reposts until closeCamera cancels it. pause, resume and release reuse the
 * stored id and ConfigListener. setPreviewTexture must come before a camera is opened, because
 * openCamera reads the texture only at that moment.
 */
package com.syvonix.lib.applet.camera.controller

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import com.syvonix.lib.applet.camera.controller.CameraSelection.AvailableCameraIds
import com.syvonix.lib.applet.camera.util.getDisplayOrientation
import com.syvonix.lib.applet.modules.log.FLog

class CameraController(context: Context) : CameraSelection<Int> {

    interface ConfigListener {
        fun onConfigure(param: Camera.Parameters)
    }

    private companion object {
        const val TAG = "VirtualCamera1"
        val focusModes = listOf(
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO,
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE,
                Camera.Parameters.FOCUS_MODE_AUTO,
                Camera.Parameters.FOCUS_MODE_INFINITY,
                Camera.Parameters.FOCUS_MODE_FIXED
        )
    }

    private val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
    /**
     * Binds to the constructing thread's Looper, so the controller must be built on a thread that
     * has one, and autofocus reposts run on that thread.
     */
    private val handler = Handler(Looper.myLooper()!!)
    private val autoFocusRunnable = object : Runnable {
        override fun run() {
            if (isCameraOpen()) {
                camera?.autoFocus(autoFocusCallback)
            }
        }
    }
    /**
     * Each finished focus pass schedules autoFocusRunnable one second later, and that runnable
     * starts the next pass. Focusing therefore repeats until closeCamera removes the pending
     * runnable or no camera is open.
     */
    private val autoFocusCallback: Camera.AutoFocusCallback = Camera.AutoFocusCallback { _, _ ->
        if (!isCameraOpen()) return@AutoFocusCallback
        handler.postDelayed(autoFocusRunnable, 1000L)
    }
    private val availableCameraIds: AvailableCameraIds<Int>

    private var camera: Camera? = null
    private var surfaceTexture: SurfaceTexture? = null

    private var configListener: ConfigListener? = null

    /** Gets the preview frames (NV21) of every camera this controller opens. */
    var previewCallback: Camera.PreviewCallback? = null
        set(value) {
            field = value
            // Applies to the camera that is open now; openCamera sets it again on each camera it
            // opens later.
            camera?.setPreviewCallback(value)
        }

    private var displayOrientation: Int = 0

    /**
     * Stays -1 until switchCamera picks an id, and returns to -1 after release.
     */
    override var currentCameraId: Int = -1
        private set

    var isPaused: Boolean = false
        private set

    init {
        availableCameraIds = findCameraIds()
    }

    /**
     * Later ids overwrite earlier ones, so with back cameras 0 and 2 the back id is 2, and a
     * facing with no camera stays -1. The loop stops early only at a camera of some other facing,
     * once both ids are already set.
     */
    private fun findCameraIds(): AvailableCameraIds<Int> {
        val info = Camera.CameraInfo()
        val cameraCount = Camera.getNumberOfCameras()
        var facingFront = -1
        var facingBack = -1
        for (cameraId in 0 until cameraCount) {
            Camera.getCameraInfo(cameraId, info)
            when (info.facing) {
                Camera.CameraInfo.CAMERA_FACING_FRONT -> facingFront = cameraId
                Camera.CameraInfo.CAMERA_FACING_BACK -> facingBack = cameraId
                else -> if (facingFront >= 0 && facingBack >= 0) {
                    break
                }
            }
        }
        return AvailableCameraIds(facingFront, facingBack)
    }

    @Synchronized
    private fun closeCamera() {
        try {
            // Drops any pending autofocus repost so it cannot call into a camera that is about to
            // be released.
            handler.removeCallbacks(autoFocusRunnable)
            camera?.apply {
                stopPreview()
                release()
            }
        } catch (e: Throwable) {
            FLog.d(TAG, "drawFrame e.message=${e.message}")
            e.printStackTrace()
        } finally {
            // Cleared even when stopPreview or release throws, so isCameraOpen turns false either
            // way.
            camera = null
        }
    }

    fun isCameraOpen(): Boolean {
        return camera != null
    }

    fun pause() {
        if (isCameraOpen()) {
            closeCamera()
        }
        isPaused = true
    }

    fun resume() {
        // Reopens with the stored id and listener; after release these are -1 and null.
        openCamera(currentCameraId, configListener)
        isPaused = false
    }

    fun release() {
        closeCamera()
        currentCameraId = -1
        configListener = null
    }

    override fun getAvailableCameraIds() = availableCameraIds

    fun setZoom(level: Int) {
        camera?.apply {
            try {
                val parameters = this.parameters
                val zoom = level.coerceAtMost(parameters.maxZoom)
                // An unchanged zoom level returns from setZoom at once; the return leaves the
                // whole method because apply is inline.
                if (parameters.zoom == zoom) return
                // Smooth zoom runs with preview stopped, and preview restarts afterwards. Each
                // step has its own try, so one failure does not skip the next. Without smooth
                // zoom, the level is written through parameters instead.
                if (parameters.isSmoothZoomSupported) {
                    try {
                        stopPreview()
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }
                    try {
                        startSmoothZoom(zoom)
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }
                    try {
                        startPreview()
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }
                } else if (parameters.isZoomSupported) {
                    parameters.zoom = zoom
                    this.parameters = parameters
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    fun switchCamera(cameraId: Int, listener: Any?) {
        // The parameter is typed Any?, but only a ConfigListener or null passes; anything else
        // throws IllegalStateException before any camera is touched.
        if (listener != null && listener !is ConfigListener) {
            throw IllegalStateException("Only accept OnConfigListener as config parameter")
        }
        // Recorded before opening, so resume keeps this id even if opening fails.
        this.currentCameraId = cameraId
        if (isCameraOpen()) {
            closeCamera()
        }
        openCamera(cameraId, listener as? ConfigListener)
    }

    @Synchronized
    private fun openCamera(cameraId: Int, listener: ConfigListener?) {
        try {
            camera = Camera.open(cameraId)
            val parameters = camera?.parameters
            parameters?.let {
                // The listener sees the parameters first, so the next two lines override its focus
                // mode and zoom, while its other settings are applied.
                listener?.onConfigure(parameters)
                parameters.focusMode = chooseFocusMode(parameters)
                parameters.zoom = 0
            }

            camera?.parameters = parameters
            camera?.setPreviewTexture(surfaceTexture)
            displayOrientation = getDisplayOrientation(display, cameraId)
            camera?.setDisplayOrientation(displayOrientation)
            camera?.setPreviewCallback(previewCallback)
            camera?.startPreview()
            isPaused = false
            // Starts the repeating focus loop. For the two continuous modes, this pass is
            // cancelled at once, which leaves focusing to the continuous mode.
            camera?.autoFocus(autoFocusCallback)
            if (parameters?.focusMode == Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO ||
                parameters?.focusMode == Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) {
                camera?.cancelAutoFocus()
            }
            // Stored only after every step above succeeds; any failure is logged and swallowed,
            // and the previous listener stays in place.
            configListener = listener
        } catch (t: Throwable) {
            t.printStackTrace()
            FLog.w(TAG, null, t)
        }
    }

    /**
     * Defaults to the first supported mode, then takes the first entry of focusModes the camera
     * supports. For example, supported [auto, continuous-picture] gives continuous-picture,
     * because continuous-video is checked first and is absent.
     */
    private fun chooseFocusMode(parameters: Camera.Parameters): String {
        val choices = parameters.supportedFocusModes
        var focusMode = choices[0]
        for (mode in focusModes) {
            if (choices.contains(mode)) {
                focusMode = mode
                break
            }
        }
        return focusMode
    }

    fun setFlashMode(flashMode: String) {
        camera?.let {
            // "on" maps to auto flash, the same as any unknown value.
            val mode = when (flashMode) {
                "torch" -> Camera.Parameters.FLASH_MODE_TORCH
                "on" -> Camera.Parameters.FLASH_MODE_AUTO
                "off" -> Camera.Parameters.FLASH_MODE_OFF
                else -> Camera.Parameters.FLASH_MODE_AUTO
            }
            try {
                val parameters = it.parameters
                it.stopPreview()
                // An unsupported mode leaves the parameters untouched, yet preview is still
                // stopped and then restarted below.
                if (parameters?.supportedFlashModes?.contains(mode) == true) {
                    parameters.flashMode = mode
                    it.parameters = parameters
                }
            } catch (e: Exception) {
                FLog.e("VirtualCamera1", "setFlashMode error: ${e.message}")
            }
            it.startPreview()
        }
    }

    /** The open camera's zoom steps; 0 without a camera or zoom. */
    fun getMaxZoom(): Int = try {
        camera?.parameters?.takeIf { it.isZoomSupported }?.maxZoom ?: 0
    } catch (t: Throwable) {
        0
    }

    /** Takes a JPEG picture with the open camera; the preview goes on afterwards. */
    fun takePicture(onJpeg: (ByteArray?) -> Unit) {
        // Without an open camera, the callback gets null at once; it also gets null if takePicture
        // throws.
        val camera = camera ?: return onJpeg(null)
        try {
            camera.takePicture(null, null) { data, c ->
                onJpeg(data)
                try {
                    // Legacy takePicture leaves preview stopped, so preview is restarted after the
                    // JPEG is handed over.
                    c.startPreview()
                } catch (t: Throwable) {
                    FLog.w(TAG, null, t)
                }
            }
        } catch (t: Throwable) {
            FLog.w(TAG, null, t)
            onJpeg(null)
        }
    }

    fun setPreviewTexture(texture: SurfaceTexture) {
        // Only stored here; the texture takes effect the next time openCamera runs.
        surfaceTexture = texture
    }
}
