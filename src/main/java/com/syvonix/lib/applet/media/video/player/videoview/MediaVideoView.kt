/*
 * Hosts a TextureView whose surface is handed to the video player, and resizes that view inside a
 * black FrameLayout so the video is drawn according to an object-fit mode. Surface callbacks, view
 * size changes, layout passes and player action events all lead to applyFitMode. applyFitMode
 * caches its last inputs and skips the work when nothing has changed. When it posts a resize, it
 * captures a layout generation counter and the player's render session token, and the posted
 * resize is dropped if either has moved on by the time it runs.
 */
package com.syvonix.lib.applet.media.video.player.videoview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.PixelCopy
import android.view.Surface
import android.view.TextureView
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.player.gesture.ActionListener
import kotlin.math.max
import kotlin.math.min

class MediaVideoView @JvmOverloads constructor(
    private val videoPlayer: VideoPlayerView,
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ActionListener {

    companion object {
        private const val TAG = "MediaVideoView"
        private const val DEFAULT_OBJECT_FIT = ""

        /**
         * Only logs the PixelCopy result code; currentFrame does not wait for it.
         */
        private object PixelCopyListener : PixelCopy.OnPixelCopyFinishedListener {
            override fun onPixelCopyFinished(copyResult: Int) {
                FLog.d(TAG, "onPixelCopyFinished $copyResult")
            }
        }
    }

    /**
     * Inputs of the last applied fit, compared field by field in applyFitMode; zeroed in
     * addRenderView so the next call counts as a change.
     */
    private var lastFitMode = DEFAULT_OBJECT_FIT
    private var lastVideoWidth = 0
    private var lastVideoHeight = 0
    private var lastViewWidth = 0
    private var lastViewHeight = 0
    private var lastRotation = 0

    private var lastRenderSessionToken: Long? = null
    /**
     * Bumped on every input change, on view recreation and by bumpLayoutGeneration; a posted
     * resize whose captured value no longer matches is discarded.
     */
    private var layoutGeneration = 0L

    private var renderView: TextureView? = null

    init {
        setBackgroundColor(Color.BLACK)
        addRenderView()
    }

    /**
     * Replaces any existing render view. It resets the fit cache and bumps the generation, so
     * resizes posted for the old view are ignored. When the new surface becomes available, it is
     * given to the player before the first fit.
     */
    private fun addRenderView() {
        FLog.d(TAG, "addRenderView")
        removeRenderView()
        lastFitMode = DEFAULT_OBJECT_FIT
        lastVideoWidth = 0
        lastVideoHeight = 0
        lastViewWidth = 0
        lastViewHeight = 0
        lastRotation = 0
        lastRenderSessionToken = null
        layoutGeneration++
        renderView = TextureView(context).apply {
            surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                    FLog.d(TAG, "onSurfaceTextureAvailable")
                    videoPlayer.setSurface(Surface(surface))
                    applyFitMode()
                }

                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    FLog.d(TAG, "onSurfaceTextureDestroyed")
                    videoPlayer.releaseSurface()
                    // Returning true lets the TextureView release the SurfaceTexture itself once
                    // the player has dropped its Surface.
                    return true
                }

                override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                    applyFitMode()
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                }
            }
        }
        // Starts at full size; applyFitMode later overwrites width and height, and the CENTER
        // gravity keeps the smaller or larger view centred over the black background.
        addView(renderView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER
        })
    }

    private fun removeRenderView() {
        renderView?.let {
            removeView(it)
            renderView = null
        }
    }

    /**
     * Tries TextureView.bitmap first. It falls back to PixelCopy from the player service surface
     * only when that bitmap is null and the view is attached, so handler is non-null. The copy
     * size comes from the render view, or from the video size if the view is unmeasured. It
     * returns null on an invalid surface, zero sizes or any exception. The PixelCopy request
     * finishes asynchronously on the handler's thread.
     */
    val currentFrame: Bitmap?
        get() {
            var bitmap = renderView?.bitmap
            val handler = handler
            if (bitmap == null && handler != null) {
                val surface = videoPlayer.videoPlayerService?.getSurface()
                if (surface == null || !surface.isValid) {
                    FLog.d(TAG, "getCurrentFrame surface isValid not")
                    return null
                }
                try {
                    var videoWidth = renderView?.width ?: 0
                    var videoHeight = renderView?.height ?: 0
                    if (videoWidth <= 0 || videoHeight <= 0) {
                        videoWidth = videoPlayer.videoWidth
                        videoHeight = videoPlayer.videoHeight
                    }
                    FLog.d(TAG, "capture $videoWidth, $videoHeight")
                    if (videoWidth > 0 && videoHeight > 0) {
                        bitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.RGB_565)
                        PixelCopy.request(surface, bitmap, PixelCopyListener, handler)
                    } else {
                        bitmap = null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    bitmap = null
                }
            }
            FLog.d(TAG, "getCurrentFrame bitmap = $bitmap")
            return bitmap
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Runs 100 ms later without force, so a size change that leaves every cached input equal
        // does nothing.
        postDelayed({
            applyFitMode()
        }, 100)
    }

    /**
     * Invalidates any resize that applyFitMode has already posted but not yet run.
     */
    fun bumpLayoutGeneration() {
        layoutGeneration++
    }

    /**
     * Recreates the render view if action 88 removed it, which also resets the fit cache.
     */
    fun show() {
        if (renderView == null) {
            addRenderView()
        }
        renderView?.visibility = VISIBLE
    }

    fun hide() {
        renderView?.visibility = INVISIBLE
    }

    /**
     * Forces one fit on the next global layout or after timeoutMs, whichever comes first. Both run
     * on the main thread, and the handled flag makes the second one a no-op. Either path removes
     * the listener.
     */
    fun fitWhenLaidOut(timeoutMs: Long = 300L) {
        var handled = false
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (handled) return
                handled = true
                if (viewTreeObserver.isAlive) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
                applyFitMode(force = true)
            }
        }
        viewTreeObserver.addOnGlobalLayoutListener(listener)
        postDelayed({
            if (handled) return@postDelayed
            handled = true
            if (viewTreeObserver.isAlive) {
                viewTreeObserver.removeOnGlobalLayoutListener(listener)
            }
            applyFitMode(force = true)
        }, timeoutMs)
    }

    /**
     * The cache is updated before the validity checks below. A call made while sizes are zero is
     * recorded, and an identical later call is skipped unless force is true. The generation is
     * bumped only when inputs changed, so a forced call with the same inputs keeps an earlier
     * pending resize valid.
     */
    fun applyFitMode(objectFit: String = videoPlayer.playerOption.objectFit, force: Boolean = false) {
        videoPlayer.controlView.setObjectFitMode(objectFit)
        val videoWidth = videoPlayer.videoWidth
        val videoHeight = videoPlayer.videoHeight
        val viewWidth = width
        val viewHeight = height
        val rotation = videoPlayer.currentRotation
        val renderSessionToken = videoPlayer.renderSessionToken
        val shouldApplyFitMode = !(lastFitMode == objectFit
            && lastVideoWidth == videoWidth
            && lastVideoHeight == videoHeight
            && lastViewWidth == viewWidth
            && lastViewHeight == viewHeight
            && lastRotation == rotation
            && lastRenderSessionToken == renderSessionToken)
        if (shouldApplyFitMode) {
            layoutGeneration++
        }
        if (force || shouldApplyFitMode) {
            lastFitMode = objectFit
            lastVideoWidth = videoWidth
            lastVideoHeight = videoHeight
            lastViewWidth = viewWidth
            lastViewHeight = viewHeight
            lastRotation = rotation
            lastRenderSessionToken = renderSessionToken
            // In mode 101, it waits while the view's orientation disagrees with the rotation: a
            // portrait view at ±90 or a landscape view at 0.
            if (videoWidth <= 0 ||
                videoHeight <= 0 ||
                viewWidth <= 0 ||
                viewHeight <= 0 ||
                (videoPlayer.currentMode == 101 && (((rotation == 90 || rotation == -90) && viewWidth < viewHeight) || (rotation == 0 && viewHeight < viewWidth)))
            ) {
                return
            }
            Log.d(TAG, "handleFitMode force = $force, videoWidth = $videoWidth , videoHeight = $videoHeight, width = $viewWidth, height = $viewHeight ")
            if (objectFit == "cover") {
                if(rotation == -1) return
                // These are integer divisions. A 720x1280 video gives 0, and a 2000x900 view gives
                // 2, so the fit returns. A 1600x900 view gives 1, which is not above 1, so the fit
                // proceeds.
                if (videoWidth / videoHeight < 1 && viewWidth / viewHeight > 1
                    || (videoHeight / videoWidth < 1 && viewHeight / viewWidth > 1)
                ) {
                    return
                }
            }
            // For a 1920x1080 video at rotation 0 in a 1080x1920 view, fill gives 1080x1920. Cover
            // uses factor max(0.5625, 1.777) and gives 3413x1920, which the parent crops. Contain
            // uses factor 0.5625 and gives 1080x607.
            val (targetWidth, targetHeight) = when (objectFit) {
                "fill" -> viewWidth to viewHeight
                "cover" -> {
                    val ratio = videoHeight.toFloat() / videoWidth.toFloat()
                    // At ±90 a portrait source (ratio above 1) is measured with width and height
                    // swapped. Both branches clamp the result to the view, so cover never exceeds
                    // it here.
                    if (rotation == 90 || rotation == -90) {
                        if (ratio > 1) {
                            val factor = max(viewWidth.toFloat() / videoHeight, viewHeight.toFloat() / videoWidth.toFloat())
                            val scaledWidth = (videoHeight * factor).toInt()
                            val scaledHeight = (videoWidth * factor).toInt()
                            (min(scaledWidth, viewWidth) to min(scaledHeight, viewHeight))
                        } else {
                            val factor = max(viewWidth.toFloat() / videoWidth, viewHeight.toFloat() / videoHeight.toFloat())
                            val scaledWidth = (videoWidth * factor).toInt()
                            val scaledHeight = (videoHeight * factor).toInt()
                            (min(scaledWidth, viewWidth) to min(scaledHeight, viewHeight))
                        }
                    } else {
                        val factor = max(viewWidth.toFloat() / videoWidth, viewHeight.toFloat() / videoHeight.toFloat())
                        (videoWidth * factor).toInt() to (videoHeight * factor).toInt()
                    }
                }
                else -> {
                    val factor = min(viewWidth.toFloat() / videoWidth.toFloat(), viewHeight.toFloat() / videoHeight.toFloat())
                    (videoWidth * factor).toInt() to (videoHeight * factor).toInt()
                }
            }
            // Posts only when the render view's current size differs from the target. The view is
            // re-read inside the post because it may have been removed or replaced.
            val currentRenderView = renderView
            val currentSurfaceHeight = renderView?.height
            if (currentRenderView == null || currentRenderView.width != targetWidth || currentSurfaceHeight != targetHeight) {
                val expectedGeneration = layoutGeneration
                renderView?.post {
                    // Skip stale updates from an older layout pass or render session
                    if (expectedGeneration != layoutGeneration || renderSessionToken != videoPlayer.renderSessionToken) {
                        return@post
                    }
                    val view = renderView ?: return@post
                    view.layoutParams = (view.layoutParams as LayoutParams).apply {
                        width = targetWidth
                        height = targetHeight
                    }
                }
            }
            // The player is told the target size even when no resize was posted. In same-layer
            // mode with status 2 or 4, it also re-seeks to the current position.
            videoPlayer.notifyObjectFit(targetWidth, targetHeight)
            if (videoPlayer.isSameLayer() && (videoPlayer.currentStatus == 2 || videoPlayer.currentStatus == 4)) {
                videoPlayer.seekTo(videoPlayer.position, false)
            }
        }

    }

    override fun onAction(action: Int) {

    }

    /**
     * Action 18 refits from the player's own video size, and its extras are only logged. Actions
     * 24 and 25 toggle visibility, 10 rebuilds the render view and 88 removes it. Other codes are
     * ignored.
     */
    override fun onActionWithArgs(action: Int, vararg extra: Int?) {
        when (action) {
            18 -> {
                FLog.d(TAG, "EVENT_VIDEOSIZECHANGE width = ${extra[0] ?: 0}, height = ${extra[1] ?: 0}")
                applyFitMode()
            }
            24 -> hide()
            25 -> show()
            10 -> addRenderView()
            88 -> removeRenderView()
        }
    }
}
