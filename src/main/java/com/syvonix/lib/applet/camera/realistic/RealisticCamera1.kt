/*
 * Drives one Camera1 device through CameraController and shows its preview on the page through a
 * SurfaceTextureRenderer, whose texture becomes the camera's preview target. open(cameraId, ...)
 * must come first: it keeps the status and listener and starts the renderer. Only once the GL
 * thread has a texture does it attach the texture and preview callback on the main thread and open
 * the camera. Each preview frame is kept for snapshots, handed to every frame callback and, in
 * scanCode mode, copied to a single scan thread for decoding; stop tears all of this down and a
 * later open rebuilds it.
 */
package com.syvonix.lib.applet.camera.realistic

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import com.syvonix.lib.applet.barcode.Camera2
import com.syvonix.lib.applet.barcode.DefaultOptionsProvider
import com.syvonix.lib.applet.camera.CameraPreview
import com.syvonix.lib.applet.camera.controller.CameraController
import com.syvonix.lib.applet.camera.controller.CameraSelection
import com.syvonix.lib.applet.gl.SurfaceTextureRenderer
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.Executors

/**
 * A page's camera on the Camera1 API (CameraController): the preview is drawn on the preview's
 * surface through a GL texture, frames go to the frame callbacks, and in scanCode mode to the
 * barcode decoder.
 */
internal class RealisticCamera1(context: Context, private val preview: CameraPreview) : Camera2<Int> {

    private val appContext = context.applicationContext
    private val controller = CameraController(context)
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A var because stop shuts the executor down and a later open replaces it with a new one.
     */
    private var scanExecutor = newScanExecutor()
    private val decoder by lazy { DefaultOptionsProvider() }
    private val tags = SparseArray<Any?>()
    private val frameCallbacks = LinkedHashSet<Camera2.FrameCallback>()

    private var renderer: SurfaceTextureRenderer? = null
    private var status = Camera2.CameraStatus()
    private var statusListener: Camera2.StatusListener? = null
    private var scanCallback: Camera2.ScanCallback? = null
    private var started = false
    /**
     * Set by the preview callback and cleared on the scan thread, so at most one frame is decoded
     * at a time.
     */
    @Volatile
    private var scanning = false
    private var lastFrame: ByteArray? = null
    private var frameWidth = 0
    private var frameHeight = 0

    private val configListener = object : CameraController.ConfigListener {
        override fun onConfigure(param: Camera.Parameters) {
            val size = status.getPreviewSize(appContext)
            // Chooses the supported size whose pixel count is nearest the wanted one, ignoring
            // aspect ratio: for a wanted 1280x720 (921600), 1024x768 (786432, off by 135168) beats
            // 1920x1080 (2073600, off by 1152000).
            param.supportedPreviewSizes?.minByOrNull {
                Math.abs(it.width * it.height - size.width * size.height)
            }?.let { param.setPreviewSize(it.width, it.height) }
            // 0 marks a camera without zoom.
            status.maxZoom = if (param.isZoomSupported) param.maxZoom else 0
        }
    }

    private val previewCallback = Camera.PreviewCallback { data, camera ->
        val size = try {
            camera.parameters.previewSize
        } catch (t: Throwable) {
            null
        } ?: return@PreviewCallback
        frameWidth = size.width
        frameHeight = size.height
        lastFrame = data
        for (callback in frameCallbacks) callback.onPreviewFrame(this, data, size.width, size.height)
        val scan = scanCallback
        // Frames that arrive while a decode runs are not queued: they still reach the frame
        // callbacks but skip scanning.
        if (scan != null && status.isScanCodeMode() && !scanning) {
            scanning = true
            // The scan thread gets its own copy, while lastFrame keeps the array the callback was
            // given.
            val frame = data.copyOf()
            scanExecutor.execute {
                val result = decoder.decode(size.width, size.height, luminance(frame, size.width, size.height))
                scanning = false
                // scanCallback is read again when the post runs, so a callback cleared in the
                // meantime receives nothing.
                if (result != null) mainHandler.post { scanCallback?.onScanned(result) }
            }
        }
    }

    fun setTag(key: Int, value: Any?) {
        tags.put(key, value)
    }

    fun getTag(key: Int): Any? = tags.get(key)

    /** Opens the camera with that id and status on the preview; the listener hears the status. */
    fun open(cameraId: Int, status: Camera2.CameraStatus, listener: Camera2.StatusListener) {
        this.status = status
        this.statusListener = listener
        started = true
        if (scanExecutor.isShutdown) scanExecutor = newScanExecutor()
        // One renderer is kept across calls and reopens until stop drops it.
        val renderer = renderer ?: SurfaceTextureRenderer(preview.getSurface()).also {
            renderer = it
            it.start()
        }
        renderer.runOnGlThread {
            val texture = renderer.surfaceTexture ?: return@runOnGlThread
            val size = preview.getOutputSize()
            renderer.setOutputSize(size.width, size.height)
            mainHandler.post {
                // stop may have run while the GL thread was busy; if so, the camera is not opened.
                if (!started) return@post
                controller.setPreviewTexture(texture)
                controller.previewCallback = previewCallback
                switchCamera(cameraId)
            }
        }
    }

    /** Opens another camera (front or back) with the same status. */
    fun switchCamera(cameraId: Int) {
        controller.switchCamera(cameraId, configListener)
        statusListener?.onStatusChanged(status)
    }

    /**
     * Reopens the current camera only after the open that takes an id has started things; before
     * that it does nothing.
     */
    override fun open() {
        if (started) switchCamera(controller.currentCameraId)
    }

    override fun stop() {
        started = false
        // Detached first, then the camera is released and the scan thread shut down; the next open
        // attaches the callback again.
        controller.previewCallback = null
        controller.release()
        scanExecutor.shutdown()
        renderer?.stop()
        renderer = null
    }

    override fun pause() = controller.pause()

    override fun resume() = controller.resume()

    override fun getStatus(): Camera2.CameraStatus = status

    override fun isStarted(): Boolean = started

    override fun isOpened(): Boolean = controller.isCameraOpen()

    override fun isPaused(): Boolean = controller.isPaused

    override fun getCameraId(): Int = controller.currentCameraId

    override fun getStatusProvider(): CameraSelection.AvailableCameraIds<Int> = controller.getAvailableCameraIds()

    override fun setScanCallback(callback: Camera2.ScanCallback?) {
        scanCallback = callback
    }

    override fun setFrameCallback(callback: Camera2.FrameCallback) {
        frameCallbacks.add(callback)
    }

    override fun removeFrameCallback(callback: Camera2.FrameCallback) {
        frameCallbacks.remove(callback)
    }

    override fun takePicture(resultCallback: Camera2.Callback<File>?) {
        controller.takePicture { jpeg ->
            if (jpeg == null) {
                resultCallback?.onError(IllegalStateException("no camera open"))
                return@takePicture
            }
            try {
                // Named by the current time and kept in the app's cache folder.
                val file = File(appContext.cacheDir, "camera_${System.currentTimeMillis()}.jpg")
                file.writeBytes(jpeg)
                resultCallback?.onSuccess(file)
            } catch (t: Throwable) {
                resultCallback?.onError(t)
            }
        }
    }

    /** The last preview frame as a bitmap. */
    override fun takeSnapshot(resultCallback: Camera2.Callback<Bitmap>) {
        val frame = lastFrame
        if (frame == null) {
            resultCallback.onError(IllegalStateException("no preview frame yet"))
            return
        }
        val out = ByteArrayOutputStream()
        // The frame is treated as NV21 with the size of the last frame, and compressed to JPEG at
        // quality 90 before decoding.
        YuvImage(frame, ImageFormat.NV21, frameWidth, frameHeight, null)
            .compressToJpeg(Rect(0, 0, frameWidth, frameHeight), 90, out)
        val bytes = out.toByteArray()
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        if (bitmap == null) resultCallback.onError(IllegalStateException("frame not decodable"))
        else resultCallback.onSuccess(bitmap)
    }

    /** Saves the last preview frame as JPEG; options may give its "quality" (0 to 100). */
    override fun saveToFile(dest: File, options: JSONObject?) {
        // Without options, or without "quality" in them, 90 is used.
        val quality = options?.optInt("quality", 90) ?: 90
        takeSnapshot(object : Camera2.Callback<Bitmap> {
            override fun onSuccess(result: Bitmap) {
                dest.outputStream().use { result.compress(Bitmap.CompressFormat.JPEG, quality, it) }
            }

            override fun onError(error: Throwable) {}
        })
    }

    override fun setFlashMode(flashMode: String) {
        status.flashMode = flashMode
        controller.setFlashMode(flashMode)
    }

    override fun zoomToLevel(level: Float): Float {
        val zoom = status.zoomLevelFor(level)
        controller.setZoom(zoom)
        return status.setZoom(zoom)
    }

    override fun isFrontCamera(): Boolean = getCameraId() == getStatusProvider().facingFront

    /** "normal" or "scanCode"; the zoom stays. */
    override fun setMode(mode: String) {
        val old = status
        // The copy only changes mode; maxZoom and zoom are set on it again so the new status keeps
        // them.
        status = old.copy(mode = mode).also {
            it.maxZoom = old.maxZoom
            it.setZoom(old.zoom)
        }
    }

    private companion object {
        /**
         * A daemon thread, so the scan thread does not keep the JVM alive.
         */
        fun newScanExecutor() =
            Executors.newSingleThreadExecutor { Thread(it, "camera-scan").apply { isDaemon = true } }

        /** The luminance (Y) plane of an NV21 frame as grey ARGB pixels, which the decoder reads. */
        fun luminance(frame: ByteArray, width: Int, height: Int): IntArray = IntArray(width * height) {
            // Bytes are signed, so the mask maps them to 0 to 255: a byte of -56 becomes 200,
            // giving the pixel 0xFFC8C8C8. Only the first width*height bytes, the Y plane, are
            // read.
            val y = frame[it].toInt() and 0xff
            (0xff shl 24) or (y shl 16) or (y shl 8) or y
        }
    }
}
