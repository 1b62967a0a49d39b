/*
 * An abstract embedded-widget client that draws onto a Surface supplied by the host and forwards
 * touch input to subclasses. onSurfaceCreated stores the surface and onSurfaceDestroyed clears it,
 * and lockCanvas, unlockCanvas and drawClient act only while that surface is non-null and valid.
 * Each touch is copied, rescaled for older TBS versions, and posted to the main-thread handler for
 * handleTouch. drawClient wraps the subclass's drawOnCanvas in a single lock-and-post cycle, while
 * onDestroy drops any queued handler work.
 */
package com.syvonix.lib.applet.embedded

import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.Surface
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.modules.ext.getDensity
import com.syvonix.lib.applet.page.PageCore
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidget
import com.tencent.smtt.sdk.QbSdk

abstract class AbsCanvasWidgetClient(
    pageCore: PageCore,
    params: Map<String, String>,
    widget: IEmbeddedWidget
) : AbsEmbeddedWidgetClient(pageCore, params, widget) {

    private var surface: Surface? = null
    val activity: FragmentActivity = pageCore.activity

    val density: Float by lazy { getDensity(activity) }
    val tbsVersion: Int by lazy { QbSdk.getTbsVersion(activity) }
    val embeddedManager: EmbeddedManager
        get() = pageCore.embeddedManager

    /**
     * Builds a new single-pointer event that keeps the original times, action and pressure. For
     * example, with density 3 and an older TBS version, x 300 becomes 100.
     */
    fun scaleEvent(event: MotionEvent): MotionEvent {
        var x = event.x
        var y = event.y
        // Below TBS version 46600 the coordinates are divided by the screen density
        if (tbsVersion < 46600) {
            x = event.x / density
            y = event.y / density
        }

        return MotionEvent.obtain(
            event.downTime, event.eventTime,
            event.action, x, y,
            event.pressure, event.size,
            event.metaState, event.xPrecision,
            event.yPrecision, event.deviceId, event.edgeFlags
        )
    }

    /**
     * Kept as a Lazy so that onDestroy can check isInitialized instead of creating a Handler only
     * to clear it.
     */
    private val mainHandler = lazy { Handler(Looper.getMainLooper()) }
    val handler: Handler by mainHandler

    /**
     * Returns null when no valid surface is held or when locking throws. A non-null canvas should
     * be returned through unlockCanvas.
     */
    fun lockCanvas(): Canvas? {
        val surface = surface
        if (surface != null && surface.isValid) {
            try {
                return surface.lockCanvas(null)
            } catch (exc: Exception) {
                exc.printStackTrace()
            }
        }
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mainHandler.isInitialized()) {
            handler.removeCallbacksAndMessages(null)
        }
    }

    override fun onSurfaceCreated(surface: Surface?) {
        super.onSurfaceCreated(surface)
        this.surface = surface
    }

    override fun onSurfaceDestroyed(surface: Surface?) {
        super.onSurfaceDestroyed(surface)
        this.surface = null
    }

    abstract fun handleTouch(event: MotionEvent): Boolean

    /**
     * Always returns false, so the event is reported as unconsumed. The scaled copy is handled
     * later on the main thread.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            val scaledEvent = scaleEvent(it)
            handler.post {
                handleTouch(scaledEvent)
            }
        }
        return false
    }

    /** Draws one frame onto the locked canvas; by default nothing is drawn. */
    open fun drawOnCanvas(canvas: Canvas, surface: Surface?) {
    }

    /**
     * Uses the given surface, or the stored one when none is passed. Returns true whenever a
     * canvas was locked, even if posting it later fails.
     */
    fun drawClient(surface: Surface? = null) : Boolean {
        var targetSurface = surface ?: this.surface
        if (targetSurface != null && targetSurface.isValid) {
            var canvas: Canvas? = null
            try {
                canvas = targetSurface.lockCanvas(null)
            } catch (exc: Exception) {
                exc.printStackTrace()
            }
            if (canvas != null) {
                drawOnCanvas(canvas, targetSurface)
                // The surface can become invalid while drawOnCanvas runs, and in that case the
                // canvas is not posted.
                if (targetSurface.isValid) {
                    try {
                        targetSurface.unlockCanvasAndPost(canvas)
                    } catch (exc: Exception) {
                        exc.printStackTrace()
                    }
                }
                return true
            }
        }
        return false
    }

    /**
     * Posts only against the stored surface, so it pairs with lockCanvas rather than with an
     * explicit surface passed to drawClient.
     */
    fun unlockCanvas(canvas: Canvas?) {
        val surface = surface
        if (canvas != null && surface != null && surface.isValid) {
            try {
                surface.unlockCanvasAndPost(canvas)
            } catch (exc: Exception) {
                exc.printStackTrace()
            }
        }
    }
}
