/*
 * Hosts a canvas as an embedded page widget that draws onto the Surface the widget hands it. The
 * size is read lazily from the position object in the data parameter as logical units and
 * converted to pixels. Later, onResize, onRectChanged and updateSize change those same size
 * objects in place. Drawing uses androidCanvas to lock the surface and unlockAndPost to post the
 * frame. Surface creation and destruction register and unregister this widget with the
 * FinCanvasManager obtained for its activity.
 */
package com.syvonix.lib.applet.canvas.widget

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.view.MotionEvent
import android.view.Surface
import com.syvonix.lib.applet.canvas.FinCanvasManager
import com.syvonix.lib.applet.canvas.WebCanvasContext2D
import com.syvonix.lib.applet.canvas.element.CanvasElement
import com.syvonix.lib.applet.modules.ext.dp2pixels
import com.syvonix.lib.applet.modules.ext.justAs
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.embedded.EmbeddedManager
import com.syvonix.lib.applet.utils.MainHandler
import com.syvonix.lib.applet.utils.MutableSize
import com.syvonix.lib.applet.utils.MutableSizeF
import com.syvonix.lib.applet.utils.CanvasSize
import com.syvonix.lib.applet.utils.SizeF
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidget
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidgetClient
import org.json.JSONObject

class CanvasWidgetClient(
    private val pageCore: PageCore,
    private val params: Map<String, String>,
    widget: IEmbeddedWidget
) : IEmbeddedWidgetClient, CanvasElement {

    /**
     * Parsed once from the data parameter; the position and canvasId values below are read from
     * it.
     */
    private val paramsJson: JSONObject by lazy {
        JSONObject(params["data"] ?: "")
    }

    /**
     * Stays true until onResize runs; while it is true, updateSize derives the logical size from
     * the new pixel size.
     */
    private var logicSizeFixed: Boolean = true

    private val finCanvasManager: FinCanvasManager by lazy {
        val activity = androidContext.justAs<Activity>()
        FinCanvasManager.getInstance(activity)
    }

    private var surface: Surface? = null
    private var canvas: Canvas? = null

    /**
     * The cast works because logicSize is always built as a MutableSizeF; the first call here also
     * triggers that lazy read from the position JSON.
     */
    override fun onResize(width: Float, height: Float) {
        (logicSize as MutableSizeF).set(width, height)
        logicSizeFixed = false
    }

    /**
     * A missing position, width or height falls back to 0, so the size is 0 by 0 when the data
     * gives none.
     */
    override val logicSize: SizeF by lazy {
        val areaJson = paramsJson.optJSONObject("position") ?: JSONObject()
        val width = areaJson.optDouble("width", 0.0).toFloat()
        val height = areaJson.optDouble("height", 0.0).toFloat()

        MutableSizeF(width, height)
    }

    /**
     * Computed once, on first access, from whatever logicSize holds at that moment; afterwards it
     * changes only through updateSize.
     */
    override val physicalSize: CanvasSize by lazy {
        MutableSize(
                dp2pixels(logicSize.width, androidContext),
                dp2pixels(logicSize.height, androidContext)
        )
    }

    override val canvasId: String by lazy {
        paramsJson.optString("canvasId")
    }

    override val androidContext: Context
        get() = pageCore.context

    /**
     * Locks the surface once and returns that same canvas until unlockAndPost. Each new canvas is
     * cleared and scaled so drawing uses logical units. Throws when there is no surface.
     */
    override val androidCanvas: Canvas
        get() {
            val androidSurface = surface
            return if (androidSurface == null) {
                throw IllegalArgumentException("call androidCanvas before onSurfaceCreated or after onSurfaceDestroyed")
            } else {
                if (canvas == null) {
                    canvas = androidSurface.lockCanvas(null)
                    canvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                    // With densities of 3, a 10 by 10 logical rectangle covers 30 by 30 pixels.
                    canvas?.scale(densityX, densityY)
                }
                canvas!!
            }
        }

    /**
     * False before onSurfaceCreated, after onSurfaceDestroyed, and while the surface is not valid.
     */
    override val enabled: Boolean
        get() = surface?.isValid == true

    /**
     * Posts the frame, so the next androidCanvas locks a fresh canvas.
     */
    override fun unlockAndPost() {
        canvas?.also {
            surface?.unlockCanvasAndPost(it)
            canvas = null
        }
    }

    override val screenType: Int
        get() = 0

    override val canvasContext by lazy {
        WebCanvasContext2D(this)
    }

    override fun onActive() {
    }

    override fun onDeactive() {
    }

    override fun onDestroy() {
    }

    override fun onRectChanged(rect: Rect?) {
        if (rect != null) {
            val newWidth = dp2pixels(rect.width(), androidContext)
            val newHeight = dp2pixels(rect.height(), androidContext)
            // Only a real change resizes and drops the shadow canvas; if the converted width and
            // height equal the current pixel size, the call does nothing.
            if (newWidth != physicalSize.width || newHeight != physicalSize.height) {
                updateSize(newWidth, newHeight)
                canvasContext.releaseShadowCanvas()
            }
        }
    }

    override fun onRequestRedraw() {
    }

    fun isLogicSizeFixed(): Boolean = logicSizeFixed

    /**
     * The surface is stored before registration, so androidCanvas and enabled already work when
     * the posted ready callback reaches the page.
     */
    override fun onSurfaceCreated(surface: Surface?) {
        this.surface = surface
        finCanvasManager.addCanvas(this)
        MainHandler.get().post {
            pageCore.invokeCallback(EmbeddedManager.getReadyCallbackName(canvasId), JSONObject().put("errMsg", "insertCanvas:ok").toString())
        }
    }

    /**
     * After this, androidCanvas throws and enabled is false until a new surface arrives.
     */
    override fun onSurfaceDestroyed(surface: Surface?) {
        finCanvasManager.removeCanvas(this)
        this.surface = null
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return false
    }

    override fun onVisibilityChanged(visible: Boolean) {

    }

    fun updateSize(width: Int, height: Int) {
        // 在修改尺寸之前读取密度
        val densityX = this.densityX
        val densityY = this.densityY
        (physicalSize as MutableSize).set(width, height)
        // With densities of 2, a new width of 600 gives a logical width of 300; after onResize,
        // the logical size is left alone.
        if (logicSizeFixed) {
            (logicSize as MutableSizeF).set(width / densityX, height / densityY)
        }
    }

    companion object

}
