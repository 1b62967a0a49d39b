/*
 * Draws an embedded video player's overlay onto a canvas-backed widget and passes touches to the
 * player's control view. The player is looked up through the shared EmbeddedVideoController on
 * each access, so it can be null until the player widget exists, and drawing then falls back to
 * the base class. After a surface is created, onDrawn reposts itself every 16 ms for about 500 ms,
 * then draws once more and stops.
 */
package com.syvonix.lib.applet.embedded.media

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.MotionEvent
import android.view.Surface
import com.syvonix.lib.applet.embedded.AbsCanvasWidgetClient
import com.syvonix.lib.applet.floating.AbsVideoPlayer
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.utils.MainHandler
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidget

class VideoControllerEmbeddedClient(
        pageCore: PageCore,
        params: Map<String, String>,
        widget: IEmbeddedWidget,
        private val videoEmbeddedClients: EmbeddedVideoController
) : AbsCanvasWidgetClient(pageCore, params, widget), AbsVideoPlayer.DrawCallback {

    /**
     * Set in onSurfaceCreated, and onDrawn measures its 500 ms redraw window from this time.
     */
    private var surfaceCreatedTime: Long = 0L
    private var renderLoopStopped = false

    val videoPlayer get() = videoEmbeddedClients.videoPlayerWidget?.getVideoPlayer()

    override fun getViewId(): String? {
        return videoPlayer?.playerOption?.videoPlayerId
    }

    override fun drawOnCanvas(canvas: Canvas, surface: Surface?) {
        if (videoPlayer == null) {
            videoEmbeddedClients.videoPlayerWidget?.getVideoPlayer()
        }
        if (videoPlayer == null) {
            super.drawOnCanvas(canvas, surface)
            return
        }
        // Clearing to transparent first stops the previous overlay frame from showing under the
        // new one.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        try {
            videoPlayer?.drawOverlay(canvas, surface)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onSurfaceCreated(surface: Surface?) {
        super.onSurfaceCreated(surface)
        surfaceCreatedTime = System.currentTimeMillis()
        // Resetting the flag lets each new surface restart the redraw loop in onDrawn.
        renderLoopStopped = false
    }

    /**
     * The base class sees every non-null event first, and the event counts as consumed only when
     * the player exists and isVslideGestureEnabled is true.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            super.onTouchEvent(event)
            val videoPlayer = videoPlayer
            if (videoPlayer != null && videoPlayer.isVslideGestureEnabled()) {
                return true
            }
        }
        return false
    }

    override fun handleTouch(event: MotionEvent): Boolean {
        FLog.d(TAG, "onTouchEvent event: $event")
        val videoPlayer = videoPlayer
        FLog.d(TAG, "onTouchEvent videoPlayer: $videoPlayer")
        return videoPlayer?.let { it.controlView.dispatchTouchEvent(event) } ?: false
    }

    override fun onDrawn() {
        // Example: a call 300 ms after surface creation posts another call; the first call past
        // 500 ms runs drawClient and ends the loop.
        if (System.currentTimeMillis() - surfaceCreatedTime > 500) {
            drawClient()
            renderLoopStopped = true
        }
        if (!renderLoopStopped) {
            MainHandler.getHandler().postDelayed({
                onDrawn()
            }, 16L)
        }
    }

    companion object {
        private const val TAG = "VideoControllerEmbeddedWC"
    }

}
