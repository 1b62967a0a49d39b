/*
 * Connects a same-layer live-player widget to the native view that renders it. On construction it
 * parses the view parameters from params["data"] and marks them same-layer. It then dispatches
 * showLivePlayer to the page web view and looks up the matching view in the page's live-player
 * container. Surfaces from the widget callbacks are stored and passed, on the UI thread, to that
 * view once it is found as an IRendererView. Because of this, the surface can arrive either before
 * or after the view lookup.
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
 * Description:LivePlayer
 */
class LivePlayerEmbeddedClient(pageCore: PageCore,
                               params: Map<String, String>,
                               widget: IEmbeddedWidget) :
        AbsEmbeddedWidgetClient(pageCore, params, widget) {

    private val livePlayerContainer by lazy { pageCore.livePlayerContainer }
    /**
     * Stays null when "data" is missing, blank or cannot be parsed, so getViewId then returns
     * null.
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
        // The surface is stored before the post so that the view lookup in initLivePlayer can
        // still attach a surface that arrived earlier.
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
     * Does nothing until both the renderer view and a surface are known. On destroy it acts on the
     * stored surface from onSurfaceCreated, not on the argument passed to onSurfaceDestroyed, and
     * the field still holds that surface afterwards.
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

    private fun initLivePlayer() {
        FLog.d(TAG, "initLivePlayer   params=$params ")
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

        // Dispatch and lookup both run on the UI thread. The view is read from livePlayerViews
        // right after showLivePlayer is dispatched, so it is attached only if the container
        // already holds that id at that moment.
        pageCore.activity.runOnUiThread {
            //显示live-player组件
            pageCore.dispatchEvent(pageCore.pageWebView, "showLivePlayer", gSon.toJson(viewParams), null)
            val tempViewParams = viewParams
            if (tempViewParams != null) {
                val view = livePlayerContainer.livePlayerViews[tempViewParams.nativeViewId]
                if (view != null && view is IRendererView) {
                    this@LivePlayerEmbeddedClient.rendererView = view
                    updateSurface(false)
                } else {
                    FLog.e(TAG, "live-player  view no implement IRendererView .")
                }
            }
        }
    }

    /**
     * This block sits after the property declarations because Kotlin runs initializers in textual
     * order. If it came before them, the "= null" initializers would reset the viewParams value
     * set here.
     */
    init {
        initLivePlayer()
    }

    companion object {
        private const val TAG = "LivePlayerEmbeddedClient"

    }
}
