/*
 * Defines the control surface for a camera used for preview and code scanning: open, pause, resume
 * and stop; status queries; scan, frame, picture and snapshot callbacks; flash, zoom and mode
 * setters. CameraStatus carries the settings chosen at open time: resolution, mode, flash and
 * frame size. It also converts between integer zoom steps and displayed zoom ratios, and it picks
 * preview and frame sizes from fixed portrait and landscape tables based on the device's current
 * orientation. Status changes are reported back as CameraStatus objects through StatusListener.
 */
package com.syvonix.lib.applet.barcode

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import com.syvonix.lib.applet.camera.controller.CameraSelection
import com.syvonix.lib.applet.utils.CanvasSize
import com.google.zxing.Result
import java.io.File
import kotlin.math.min
import kotlin.math.round
import org.json.JSONObject

internal interface Camera2<ID> {

    fun open()

    fun stop()

    fun pause()

    fun resume()

    fun getStatus(): CameraStatus

    fun isStarted(): Boolean

    fun isOpened(): Boolean

    fun isPaused(): Boolean

    /**
     * Whether the current camera is the default back or front camera.
     */
    fun isDefaultCamera(): Boolean {
        // Compares with ==, so any ID type must implement equals. True for either the back or the
        // front id from the status provider, false for any other camera.
        return getCameraId() == getStatusProvider()
                .facingBack || getCameraId() == getStatusProvider().facingFront
    }

    fun getCameraId(): ID

    fun getStatusProvider(): CameraSelection.AvailableCameraIds<ID>

    fun setScanCallback(callback: ScanCallback?)

    fun setFrameCallback(callback: FrameCallback)

    fun removeFrameCallback(callback: FrameCallback)

    fun takePicture(resultCallback: Callback<File>?)

    fun takeSnapshot(resultCallback: Callback<Bitmap>)

    fun saveToFile(dest: File, options: JSONObject?)

    fun setFlashMode(flashMode: String)

    fun zoomToLevel(level: Float): Float

    fun isFrontCamera(): Boolean

    fun setMode(mode: String)

    /**
     * Declared with `in T`, so a Callback<Any> can be passed where a Callback<File> or
     * Callback<Bitmap> is expected.
     */
    interface Callback<in T> {
        fun onSuccess(result: T)

        fun onError(error: Throwable)
    }

    interface FrameCallback {
        fun onPreviewFrame(camera: Camera2<*>, data: ByteArray, width: Int, height: Int)
    }

    interface StatusListener {
        fun onStatusChanged(status: Camera2.CameraStatus)
    }

    interface ScanCallback {
        fun onScanned(result: Result)
    }

    /**
     * resolution and mode are fixed once constructed, while flashMode and frameSize can be changed
     * in place.
     */
    data class CameraStatus(
        val resolution: String = "medium",
        val mode: String = "normal",
        var flashMode: String = "auto",
        var frameSize: String = "medium",
    ) {
        /**
         * Integer zoom step, not a ratio. Outside the class it can only be changed through
         * setZoom.
         */
        var zoom = 1
            private set

        /**
         * Highest zoom step. At 0 or below, zoomRatio reports 1.0 and zoomLevelFor returns 0 for
         * every input.
         */
        var maxZoom = 1

        val zoomRatio: Float
            get() = zoomRatio(zoom, maxZoom)

        val maxZoomRatio: Float
            get() = zoomRatio(maxZoom, maxZoom)

        /**
         * Stores the step without clamping, then returns the ratio derived from it and maxZoom.
         */
        fun setZoom(zoom: Int): Float {
            this.zoom = zoom
            return zoomRatio
        }

        /**
         * Reverse of zoomRatio, truncating toward a lower step. Example with maxZoom 29, so
         * maxZoomRatio is 3.0: level 2.0 gives percent 0.5, and 0.5 × 29 = 14.5 becomes step 14.
         * Ratios at or below 1.0 give step 0.
         */
        fun zoomLevelFor(level: Float): Int {
            return if (level <= 1.0f) {
                0
            } else {
                val percent = (level - 1.0f) / (maxZoomRatio - 1.0f)
                if (percent >= 1.0f) {
                    maxZoom
                } else {
                    (percent * maxZoom).toInt()
                }
            }
        }

        /**
         * The match is case-sensitive and exact.
         */
        fun isScanCodeMode(): Boolean {
            return mode == "scanCode"
        }

        /**
         * Uses the table for the current orientation. An unknown frameSize falls back to "medium",
         * which both tables contain, so the !! cannot fail.
         */
        fun getPreviewSize(context: Context): CanvasSize {
            val resources = context.resources
            val frameSizeMap = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                frameSizeMapLandscape
            } else {
                frameSizeMapPortrait
            }
            return frameSizeMap[frameSize] ?: frameSizeMap["medium"]!!
        }

        fun resolvePreviewSize(context: Context, viewSize: CanvasSize): CanvasSize {
            val resources = context.resources
            val metrics = resources.displayMetrics
            // Caps output height at the screen height or 1565, whichever is smaller.
            val maxOutputHeight = min(metrics.heightPixels, 1565)
            val resolutionHeight = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Only "low" and "medium" use the tables. Any other resolution string uses the
                // capped screen height.
                if (resolution == "medium" || resolution == "low") {
                    resolutionMapLandscape[resolution]!!
                } else {
                    maxOutputHeight
                }
            } else {
                if (resolution == "medium" || resolution == "low") {
                    resolutionMapPortrait[resolution]!!
                } else {
                    maxOutputHeight
                }
            }
            // Also caps table values. For example, portrait "medium" (1440) on a 1280-pixel-high
            // screen becomes 1280.
            val maxPreviewHeight = min(resolutionHeight, maxOutputHeight)
            // Width follows the view's aspect ratio, rounded up to an even value
            val maxPreviewWidth = (viewSize.width.toFloat() / viewSize.height * maxPreviewHeight).toInt().let { if (it % 2 == 1) it + 1 else it }.coerceAtLeast(2).coerceAtMost(4000)
            // Example: a 1082×1920 view at height 1440 gives 811.5, which truncates to 811 and is
            // then bumped to even 812. Width is finally kept between 2 and 4000.
            return CanvasSize(maxPreviewWidth, maxPreviewHeight)
        }

        companion object {

            /**
             * Portrait sizes are width below height. The landscape table swaps each pair.
             */
            private val frameSizeMapPortrait: Map<String, CanvasSize> by lazy {
                mapOf("small" to CanvasSize(288, 384), "medium" to CanvasSize(480, 640), "large" to CanvasSize(720, 960))
            }

            private val frameSizeMapLandscape: Map<String, CanvasSize> by lazy {
                mapOf("small" to CanvasSize(384, 288), "medium" to CanvasSize(640, 480), "large" to CanvasSize(960, 720))
            }

            /**
             * Only these two keys exist, which is why resolvePreviewSize checks for them before
             * using !!.
             */
            private val resolutionMapPortrait: Map<String, Int> by lazy {
                mapOf("low" to 960, "medium" to 1440)
            }

            private val resolutionMapLandscape: Map<String, Int> by lazy {
                mapOf("low" to 720, "medium" to 1080)
            }

            /**
             * The maximum ratio is (maxLevel + 1) / 10, scaled linearly by level / maxLevel.
             * Example: level 10 of 29 gives 10/29 × 2.0 + 1 = 1.69, which rounds to 1.7. With
             * maxLevel 9 the maximum ratio is 1.0, so every level gives 1.0.
             */
            fun zoomRatio(level: Int, maxLevel: Int): Float {
                if (maxLevel <= 0) {
                    return 1.0f
                }
                val maxRatio = (maxLevel + 1).toFloat() / 10.0f
                val percent = level.toFloat() / maxLevel.toFloat()
                return when {
                    percent >= 1.0f -> {
                        maxRatio
                    }
                    else -> {
                        // Rounded to one decimal place
                        round((percent * (maxRatio - 1.0f) + 1.0f) * 10) / 10.0f
                    }
                }
            }
        }
    }

    /**
     * An empty companion gives other code a Camera2.Companion receiver for extension members.
     */
    companion object
}
