/*
 * Runs a SurfaceView as an on-screen 2D canvas element. Drawing goes to a surface Canvas that is
 * locked on first use, filled white, scaled by densityX and densityY, and wrapped in one saved
 * layer. unlockAndPost later restores that layer and posts the canvas. When the surface changes,
 * the callback locks a canvas, has the canvas context flush its persistent actions and replay its
 * transient ones, updates both sizes, then releases the shadow canvas. The view registers with the
 * activity's canvas manager when attached and unregisters when detached by destroy.
 */
package com.syvonix.lib.applet.canvas.onscreen

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PixelFormat
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.syvonix.lib.applet.canvas.FinCanvasManager
import com.syvonix.lib.applet.canvas.WebCanvasContext2D
import com.syvonix.lib.applet.canvas.element.CanvasElement
import com.syvonix.lib.applet.modules.ext.justAs
import com.syvonix.lib.applet.modules.ext.pixels2dp
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.page.ViewLifecycleListener
import com.syvonix.lib.applet.utils.MutableSize
import com.syvonix.lib.applet.utils.MutableSizeF

@SuppressLint("ViewConstructor")
internal class OnscreenCanvas(context: Context, override val canvasId: String) :
    SurfaceView(context), CanvasElement, ViewLifecycleListener {
    override val screenType: Int = 0

    override val canvasContext: WebCanvasContext2D = WebCanvasContext2D(this)

    /**
     * Captures width and height on first access, so it is zero if read before layout.
     * resizeSurface keeps it current after that.
     */
    override val physicalSize: MutableSize by lazy {
        MutableSize(
            width,
            height
        )
    }

    /**
     * Starts from the measured size passed through pixels2dp on first access. It is later changed
     * by resizeSurface or onResize.
     */
    override val logicSize: MutableSizeF by lazy {
        MutableSizeF(
            measuredWidth.pixels2dp(androidContext),
            measuredHeight.pixels2dp(androidContext)
        )
    }

    override val androidContext: Context
        get() = this@OnscreenCanvas.context

    private var canvas: Canvas? = null
    private var layerSaveCount: Int = 1
    override val androidCanvas: Canvas
        get() {
            // A non-null canvas means the surface is still locked, so repeated reads reuse it
            // until unlockAndPost clears it.
            if (canvas == null) {
                canvas = holder.lockCanvas()
                canvas?.drawColor(Color.WHITE)
                canvas?.scale(densityX, densityY)
                // The count is kept so unlockAndPost can pop the layer and any saves above it in
                // one restoreToCount call.
                layerSaveCount = canvas!!.saveLayer(
                    0f, 0f, canvas!!.width.toFloat(), canvas!!.height.toFloat(),
                    Paint(), Canvas.ALL_SAVE_FLAG
                )
            }
            return canvas!!
        }

    /**
     * Whether the logic size follows the surface size.
     */
    private var autoSize: Boolean = true

    override val enabled: Boolean get() = isSurfaceValid

    private val finCanvasManager: FinCanvasManager by lazy { FinCanvasManager.getInstance(context.justAs<Activity>()) }

    private val isSurfaceValid get() = holder.surface.isValid

    val isAutoSize get() = autoSize

    val type: String = TYPE_2D

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        finCanvasManager.addCanvas(this)
    }

    override fun onAttachedToWindowByFirstAdd() {
        super.onAttachedToWindowByFirstAdd()
    }

    override fun onDetachedFromWindowByDestroy() {
        finCanvasManager.removeCanvas(this)
    }

    override fun shouldKeepAlive(page: PageCore?): Boolean = super.shouldKeepAlive(page)


    init {
        with(ViewLifecycleListener) { setupViewAttachLifecycleListener() }

        holder.setFormat(PixelFormat.RGBA_8888)
        holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(surfaceHolder: SurfaceHolder) {}
            override fun surfaceChanged(
                surfaceHolder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int
            ) {
                // Reading the getter locks the surface, so the replayed actions below draw into
                // it.
                androidCanvas

                canvasContext.flushPersistentActions(true)
                canvasContext.replayTransientActions()

                resizeSurface(measuredWidth, measuredHeight)

                canvasContext.releaseShadowCanvas()
            }

            override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {}
        })
    }

    override fun unlockAndPost() {
        // If the surface is invalid, the locked canvas is kept and not posted.
        if (holder.surface.isValid) {
            canvas?.apply {
                restoreToCount(layerSaveCount)
                holder.unlockCanvasAndPost(canvas!!)
                canvas = null
            }
        }
    }

    fun resizeSurface(widthInPixels: Int, heightInPixels: Int) {
        // Densities are read before the physical size changes.
        val densityX = this.densityX
        val densityY = this.densityY
        physicalSize.set(widthInPixels, heightInPixels)
        if (isAutoSize) {
            // For example, 1080 pixels at density 2.75 gives a logic width of about 392.7.
            logicSize.set(widthInPixels / densityX, heightInPixels / densityY)
        }
    }

    override fun onResize(width: Float, height: Float) {
        logicSize.set(width, height)
        // From now on resizeSurface updates only the physical size and leaves the explicit logic
        // size alone.
        autoSize = false
    }

    companion object {
        const val TYPE_2D = "2d"
    }
}
