/*
 * Places canvas views inside this FrameLayout-based page layout, driven by JSON parameter strings.
 * Insert, remove and update each parse the string into CanvasParams with Gson, return silently on
 * null or unparseable input, and report success to PageCore through the given callback id.
 * initWith must be called before any of them, since pageCore is lateinit. Insert picks between an
 * OnscreenCanvas and a canvas built by CanvasManager, and remembers that choice so remove and
 * update look the canvas up in the matching registry.
 */
package com.syvonix.lib.applet.page.components.canvas

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.syvonix.lib.applet.api.apiOkString
import com.syvonix.lib.applet.c.CanvasElementManager
import com.syvonix.lib.applet.canvas.onscreen.OnscreenCanvas
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.model.CanvasParams
import com.syvonix.lib.applet.modules.ext.dp2pixels
import com.syvonix.lib.applet.modules.ext.justAs
import com.syvonix.lib.applet.modules.ext.withDefaultZero
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.widget.BaseLayout
import com.google.gson.Gson

class CanvasLayout(context: Context) : BaseLayout(context) {

    companion object {
        private const val TAG = "CanvasLayout"
    }

    private val gson = Gson()
    private lateinit var pageCore: PageCore

    /**
     * Set by each insertCanvas; remove and update use the value left by the most recent insert,
     * not a value kept per canvas.
     */
    private var isNewCanvasSupportedByFramework: Boolean = false

    fun initWith(pageCore: PageCore) {
        this.pageCore = pageCore
    }

    fun insertCanvas(
        params: String?,
        callbackId: String?,
    ) {
        FLog.d(TAG, "insertCanvas params=$params")
        params ?: return
        val canvasParams = try {
            gson.fromJson(params, CanvasParams::class.java)
        } catch (e: Throwable) {
            e.printStackTrace()
            return
        }

        // Unlike remove and update, a null canvasId here is not skipped: the !! below throws a
        // NullPointerException.
        isNewCanvasSupportedByFramework = canvasParams.isNewCanvasSupported
        val position = canvasParams.position
        val canvas: View = if (isNewCanvasSupportedByFramework) {
            OnscreenCanvas(context, canvasParams.canvasId!!)
        } else {
            // In this path the canvas view is tagged with its id, which is how removeCanvas and
            // updateCanvas later find it with findViewWithTag.
            CanvasManager.obtain(
                context.justAs<FinAppHomeActivity>(),
            ).createCanvas(canvasParams.canvasId!!, canvasParams.type)
        }
        canvas.apply {
            // sizes are converted with the layout's own context, not the canvas view's
            val lp = FrameLayout.LayoutParams(
                position.width?.dp2pixels(this@CanvasLayout.context).withDefaultZero(),
                position.height?.dp2pixels(this@CanvasLayout.context).withDefaultZero(),
            ).apply {
                // A null width, height, left or top becomes 0 through withDefaultZero, so a
                // missing left puts the canvas at this layout's left edge.
                leftMargin = position.left?.dp2pixels(this@CanvasLayout.context).withDefaultZero()
                topMargin = position.top?.dp2pixels(this@CanvasLayout.context).withDefaultZero()
            }
            // Margins in FrameLayout params place the canvas at an absolute offset from the
            // layout's top-left corner.
            addView(this, lp)
        }

        // Reached only after the view is added; every early return above sends no callback.
        pageCore.callback(callbackId, apiOkString("insertCanvas"))
    }

    fun removeCanvas(
        params: String?,
        callbackId: String?,
    ) {
        params ?: return
        val canvasParams = try {
            gson.fromJson(params, CanvasParams::class.java)
        } catch (e: Throwable) {
            e.printStackTrace()
            return
        }
        val canvasId = canvasParams.canvasId
        if (canvasId.isNullOrEmpty()) return

        // Looks the canvas up by id in CanvasElementManager for the new path, or by view tag for
        // the CanvasManager path.
        val view = if (isNewCanvasSupportedByFramework) {
            finCanvasManager.getCanvas(canvasId) as? View
        } else {
            findViewWithTag<View>(canvasId).apply {
                // The manager drops and releases its own entry before the view is taken out of
                // this layout.
                CanvasManager.obtain(
                    this@CanvasLayout.context.justAs<FinAppHomeActivity>(),
                ).destroyCanvas(canvasId)
            }
        } ?: return
        // Reached only when a view was found; otherwise the Elvis return above skips both removal
        // and the callback.
        this.removeView(view)
        pageCore.callback(callbackId, apiOkString("removeCanvas"))
    }

    fun updateCanvas(
        params: String?,
        callbackId: String?,
    ) {
        FLog.d(TAG, "updateCanvas params=$params")
        params ?: return
        val canvasParams = try {
            gson.fromJson(params, CanvasParams::class.java)
        } catch (e: Throwable) {
            e.printStackTrace()
            return
        }
        val canvasId = canvasParams.canvasId
        if (canvasId.isNullOrEmpty()) return
        val view = if (isNewCanvasSupportedByFramework) {
            finCanvasManager.getCanvas(canvasId) as? View
        } else {
            findViewWithTag<View>(canvasId)
        } ?: return

        view.apply {
            val position = canvasParams.position
            (layoutParams as FrameLayout.LayoutParams).apply {
                width = position.width?.dp2pixels(this@CanvasLayout.context).withDefaultZero()
                height = position.height?.dp2pixels(this@CanvasLayout.context).withDefaultZero()
                leftMargin = position.left?.dp2pixels(this@CanvasLayout.context).withDefaultZero()
                topMargin = position.top?.dp2pixels(this@CanvasLayout.context).withDefaultZero()
            }

            // Changing fields of the params object does not trigger layout by itself, so a new
            // pass is requested here.
            requestLayout()
        }

        pageCore.callback(callbackId, apiOkString("updateCanvas"))
    }

    /**
     * Lazy, so the CanvasElementManager instance is fetched from this layout's activity context
     * only when the new-canvas path first needs it.
     */
    private val finCanvasManager by lazy {
        CanvasElementManager.getInstance(
            context.justAs<Activity>()
        )
    }
}
