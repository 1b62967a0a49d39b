/*
 * Connects a same-layer live-pusher widget to its native renderer view. Construction parses
 * params["data"] into view parameters, flags them same-layer, dispatches showLivePusher to the
 * page web view, and then looks up the view with the same nativeViewId in the page's live-pusher
 * container. Surface create and destroy callbacks store or use the surface and forward it on the
 * UI thread. Forwarding happens only once both the surface and the IRendererView are present, so
 * the two may arrive in either order.
 */
package com.syvonix.lib.applet.embedded.media

import android.graphics.Rect
import android.view.Surface
import com.syvonix.lib.applet.embedded.AbsEmbeddedWidgetClient
import com.syvonix.lib.applet.interfaces.IRendererView
import com.syvonix.lib.applet.model.ShowNativeViewParams
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.PageCore
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidget

/**
 * Description: LivePusher
 */
class LivePusherEmbeddedClient(pageCore: PageCore,
                               params: Map<String, String>,
                               widget: IEmbeddedWidget) :
        AbsEmbeddedWidgetClient(pageCore, params, widget) {

    private val livePusherContainer by lazy { pageCore.livePusherContainer }
    /**
     * Null when "data" is absent, blank or fails to parse; getViewId then returns null.
     */
    private var viewParams: ShowNativeViewParams? = null
    private var rendererView: IRendererView? = null
    private var surface: Surface? = null
    override fun getViewId(): String? {
        return viewParams?.nativeViewId
    }


    override fun onRectChanged(rect: Rect?) {
        super.onRectChanged(rect)
        FLog.d(TAG, "onRectChanged  rectWidth=${rect?.width()} ;rectHeight=${rect?.height()}")
    }

    override fun onSurfaceCreated(surface: Surface?) {
        super.onSurfaceCreated(surface)
        if (surface == null) {
            return
        }
        // Stored first so that a renderer view found later in initLivePusher can still receive a
        // surface that was created before it.
        this.surface = surface
        pageCore.activity.runOnUiThread {
            updateSurface(false)
        }
    }

    override fun onSurfaceDestroyed(surface: Surface?) {
        super.onSurfaceDestroyed(surface)
        if (surface == null) {
            return
        }
        pageCore.activity.runOnUiThread {
            updateSurface(true)
        }
    }

    /**
     * Acts only when both rendererView and surface are set. Destroy passes the stored surface
     * rather than the callback's argument, and the field is kept afterwards.
     */
    private fun updateSurface(destroy: Boolean) {
        val tempRendererView = rendererView
        if (tempRendererView != null) {
            val tempSurface = surface
            if (tempSurface != null) {
                if (destroy) {
                    tempRendererView.destroySurface(tempSurface)
                } else {
                    tempRendererView.setSurface(tempSurface)
                }
            }
        }
    }

    private fun initLivePusher() {
        FLog.d(TAG, "initLivePusher   params=$params ")
        val data = params["data"]
        if (data.isNullOrBlank()) {
            return
        }
        try {
            viewParams = gSon.fromJson(data, ShowNativeViewParams::class.java)
            viewParams?.isSameLayer = true
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        // The view is looked up by nativeViewId immediately after showLivePusher is dispatched. If
        // livePusherViews has no entry yet, or the entry is not an IRendererView, only an error is
        // logged.
        pageCore.activity.runOnUiThread {
            //显示live-pusher组件
            pageCore.dispatchEvent(pageCore.pageWebView, "showLivePusher", gSon.toJson(viewParams), null)
            val tempViewParams = viewParams
            if (tempViewParams != null) {
                val view = livePusherContainer.livePusherViews[tempViewParams.nativeViewId]
                if (view != null && view is IRendererView) {
                    this@LivePusherEmbeddedClient.rendererView = view
                    updateSurface(false)
                } else {
                    FLog.e(TAG, "live-pusher  view no implement IRendererView .")
                }
            }
        }
    }

    /**
     * Declared after the fields because property initializers and init blocks run in textual
     * order. Placed earlier, "viewParams = null" would overwrite what initLivePusher sets.
     */
    init {
        initLivePusher()
    }

    companion object {
        private const val TAG = "LivePusherEmbeddedClient"


    }
}
