/*
 * Shows a native view, made by a handler from the page's XComponent manager, inside an embedded
 * canvas widget. Setup parses the "data" param, then on the UI thread builds the handler, puts its
 * view in a fixed-size FrameLayout container and adds that container to the page's XComponent
 * container. It registers the handler under the component id and publishes a ready event. Each
 * frame, the container is drawn onto the widget's canvas, and touches are passed to it. When the
 * surface is destroyed, the handler is unregistered and the container is detached.
 */
package com.syvonix.lib.applet.page.components.embed.xcomponent

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.MotionEvent
import android.view.Surface
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.syvonix.lib.applet.modules.ext.dip
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.embedded.AbsCanvasWidgetClient
import com.syvonix.lib.applet.embedded.EmbeddedManager
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidget
import org.json.JSONObject

internal class XComponentEmbeddedClient(
    pageCore: PageCore,
    params: Map<String, String>,
    widget: IEmbeddedWidget
) :
    AbsCanvasWidgetClient(pageCore, params, widget) {
    /**
     * Gives the component view a parent of fixed size; this same container is added to the page,
     * receives touches and is drawn onto the canvas.
     */
    private val container: FrameLayout by lazy {
        FrameLayout(pageCore.activity)
    }
    private val xComponentManager = pageCore.appletXComponentManager
    /**
     * Stays null when "data" is missing, blank or fails to parse, which leaves getViewId returning
     * null.
     */
    private var xComponentParams: XComponentParams? = null
    private var xComponentHandler: AppletXComponentHandler? = null

    /**
     * Flips on each draw pass of the component view, so drawClient runs on every other pass.
     */
    @Volatile
    private var drawn = false

    init {
        initComponent()
    }

    override fun getViewId(): String? = this.xComponentParams?.xComponentId

    private fun initComponent() {
        try {
            val data = params["data"]
            FLog.d(TAG, "init data: $data")
            // With missing or blank data, xComponentParams stays null, so getViewId returns null and no
            // view is created.
            if (data.isNullOrBlank()) return

            // Parsing also uses the app info and page path; a null result ends init before
            // anything is posted to the UI thread.
            xComponentParams =
                XComponentParams.fromJson(data, pageCore.host.finAppInfo, pageCore.path) ?: return

            // Handler creation and view attachment run on the UI thread. xComponentParams is assigned
            // before this is posted, so the non-null assertion below holds.
            activity.runOnUiThread {
                this.xComponentHandler =
                    this.xComponentManager?.createHandler(pageCore.host.finAppConfig.appletXComponentHandlerClass)
                this.xComponentHandler?.apply {
                    host = pageCore.host
                    xParams = xComponentParams!!
                    xComponentView = createXComponent(xParams, activity)
                    xComponentManager?.put(xParams.xComponentId, this)

                    // ViewGroup.addView throws if the child already has a parent, so the view is
                    // detached from its old parent first.
                    if (xComponentView.parent != null) {
                        FLog.e(TAG, "xComponent already has a parent, removing it from the old parent")
                        (xComponentView.parent as? ViewGroup)?.removeView(xComponentView)
                    }

                    // IMPORTANT: This ensures we can capture the frames
                    xComponentView.viewTreeObserver?.addOnDrawListener(object : ViewTreeObserver.OnDrawListener {
                        override fun onDraw() {
                            // skip one draw frame
                            if (drawn) {
                                drawn = false
                                return
                            }
                            drawClient()
                            drawn = true
                        }
                    })

                    // add xComponent to the embedded container
                    val lp = FrameLayout.LayoutParams(
                        activity.dip(xParams.style.width),
                        activity.dip(xParams.style.height)
                    )
                    // The size comes from the style's width and height, converted from dp to
                    // pixels by dip.
                    container.addView(xComponentView, lp)
                    // If the page has no xComponentContainer, the safe call skips this and the
                    // container stays unattached.
                    pageCore.xComponentContainer?.addView(container)

                    // notify that the view is ready
                    dispatchViewReady(xParams.xComponentId)
                }
            }
        } catch (e: Exception) {
            // Only failures in reading and parsing the params land here; the block posted to the
            // UI thread runs later, outside this try.
            FLog.e(TAG, "init error: ${e.message}")
        }
    }

    override fun onSurfaceCreated(surface: Surface?) {
        super.onSurfaceCreated(surface)
        // Draw the first frame to the canvas after a short delay
        handler.postDelayed({ drawClient() }, 100)
    }

    override fun onSurfaceDestroyed(surface: Surface?) {
        super.onSurfaceDestroyed(surface)
        // Removes the registration made by put in initComponent; nothing happens if the params
        // never parsed.
        xComponentParams?.xComponentId?.let {
            xComponentManager?.remove(it)
        }
        // View hierarchy changes are posted to the UI thread, as in initComponent.
        activity.runOnUiThread {
            pageCore.xComponentContainer?.removeView(container)
        }
    }

    private fun dispatchViewReady(viewId: String) {
        // Publishes {"viewId": viewId} on the callback name that EmbeddedManager derives from the
        // id.
        val subscriber = EmbeddedManager.getReadyCallbackName(viewId)
        pageCore.publish(
            subscriber,
            JSONObject().put("viewId", viewId).toString()
        )
    }

    override fun handleTouch(event: MotionEvent): Boolean {
        // Touches from the widget go to the container, which routes them to the component view by
        // its layout.
        return container.dispatchTouchEvent(event)
    }

    override fun drawOnCanvas(canvas: Canvas, surface: Surface?) {
        // CLEAR mode wipes pixels left from the previous frame, so transparent areas of the
        // container don't show old content.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        container.draw(canvas)
    }

    companion object {
        private const val TAG = "XComponentEmbeddedClient"
    }
}
