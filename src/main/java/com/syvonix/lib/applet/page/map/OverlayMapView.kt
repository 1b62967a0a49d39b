/*
 * Renders a native map view into an embedded widget's canvas and forwards the widget's touches to
 * that view. When its surface is created, it stores the surface under its map-id and asks the host
 * which map type is in use. After a delay, it inserts the native map, announces readiness to the
 * page and ties redraws to the map layout's draw pass. Each redraw finds the map's drawing view
 * and paints it, through attachSurface, onto the surface stored under the map controller key.
 * Touch events are rebuilt with renumbered pointers and an adjusted action, scaled for older TBS
 * cores, then dispatched to the map view.
 */
package com.syvonix.lib.applet.page.map

import android.graphics.Canvas
import android.graphics.Matrix
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.syvonix.lib.applet.modules.event.CustomEventRequest
import com.syvonix.lib.applet.embedded.AbsCanvasWidgetClient
import com.syvonix.lib.applet.embedded.EmbeddedManager
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.sdk.event.handler.FinEventHandler
import com.syvonix.lib.applet.sdk.event.helper.EventHelper
import com.syvonix.lib.applet.widget.OnDrawListenLayout
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidget
import org.json.JSONObject

class OverlayMapView(
    pageCore: PageCore,
    params: Map<String, String>,
    widget: IEmbeddedWidget
) : AbsCanvasWidgetClient(pageCore, params, widget), ViewTreeObserver.OnDrawListener {
    
    /**
     * Resolved on first use, and throws NullPointerException at that point if params has no
     * "map-id" entry.
     */
    private val mapId: String by lazy { params["map-id"]!! }
    /**
     * Set from the result of the "customGetUsingMap" event in onSurfaceCreated; the value "baidu"
     * changes which view receives touches in handleTouch.
     */
    private var mapType: String? = null
    private var viewTreeObserver: ViewTreeObserver? = null
    /**
     * The map's drawing view, two levels below the view tagged with mapId; detachMap clears it so
     * that the next draw looks it up again.
     */
    private var mapChildView: View? = null
    /**
     * Flips on every onDraw pass that gets past the mapLayout check.
     */
    private var drawPending: Boolean = false
    
    /**
     * Clears this widget's surface entry and the cached view, then removes the draw listener from
     * the stored observer while it is alive, otherwise from the page's own observer.
     */
    private fun detachMap() {
        pageCore.embeddedManager.putSurface(mapId, null)
        mapChildView = null
        viewTreeObserver?.also { observer ->
            if (observer.isAlive) {
                observer.removeOnDrawListener(this)
            } else {
                pageCore.viewTreeObserver.removeOnDrawListener(this)
            }
        }
    }
    
    private fun attachSurface() {
        // Draws only when a surface is stored under the controller key for this map-id, which
        // StaticMapView fills; otherwise nothing happens.
        val surface = pageCore.embeddedManager.getSurface(EmbeddedManager.getMapControllerId(mapId))
        surface?.let { drawClient(it) }
    }
    
    override fun getViewId(): String {
        return mapId
    }
    
    override fun onDestroy() {
        super.onDestroy()
        detachMap()
    }
    
    override fun onDraw() {
        val mapLayout = pageCore.mapLayout ?: return
        // Every other draw pass is skipped.
        if (drawPending) {
            drawPending = false
            return
        }
        // Both branches attach the surface; this one first caches the view, which stays null while
        // the tagged view or either nested first child is missing, so the lookup repeats on later
        // passes.
        if (mapChildView == null) {
            mapChildView = (mapLayout.findViewWithTag<View>(mapId) as ViewGroup?)
                ?.getChildAt(0)
                ?.let { (it as? ViewGroup)?.getChildAt(0) }
            attachSurface()
            drawPending = true
        } else {
            attachSurface()
            drawPending = true
        }
    }
    
    override fun onSurfaceCreated(surface: Surface?) {
        // Without a map layout, no surface is stored and super is not called.
        val mapLayout = pageCore.mapLayout ?: return
        
        super.onSurfaceCreated(surface)
        pageCore.embeddedManager.putSurface(mapId, surface)
        
        // The handler records the reported map type; mapType stays null if the result is not a
        // String.
        val callback = params["map"]
        EventHelper.invokeCustomEvent(pageCore.host, "customGetUsingMap", callback, object :
            FinEventHandler {
            override fun customInvoke(event: String, t: Any?): Any? {
                mapType = t as? String
                return null
            }
        }, CustomEventRequest.create("customGetUsingMap", callback))
        // After 100 ms the map is inserted and the page is told that the view with this viewId is
        // ready. If a controller surface exists by then, redraws are also tied to the draw pass of
        // the OnDrawListenLayout holding the map.
        handler.postDelayed({
            mapLayout.dispatchEvent("insertNativeMap", params["data"], null)
            JSONObject().put("viewId", mapId).also {
                pageCore.emitWebEvent(
                    EmbeddedManager.getReadyCallbackName(mapId),
                    it.toString()
                )
            }
            pageCore.embeddedManager.getSurface(EmbeddedManager.getMapControllerId(mapId))?.let {
                val viewGroup = mapLayout.findViewWithTag<View>(mapId) as ViewGroup?
                val childView =
                    viewGroup?.getChildAt(0) as? OnDrawListenLayout
                // Each draw of the layout paints the map onto the controller surface again,
                // caching the same nested view that onDraw looks for.
                childView?.setOnDrawListener(object : OnDrawListenLayout.OnDrawListener {
                    override fun onDraw(canvas: Canvas) {
                        if (mapChildView == null) {
                            mapChildView = childView.getChildAt(0)
                            attachSurface()
                        } else {
                            attachSurface()
                        }
                    }
                })
            }
        }, 100)
    }
    
    override fun onSurfaceDestroyed(surface: Surface?) {
        super.onSurfaceDestroyed(surface)
        detachMap()
    }
    
    override fun drawOnCanvas(canvas: Canvas, surface: Surface?) {
        try {
            // A failed draw is printed and swallowed, so that frame just lacks map content.
            mapChildView?.draw(canvas)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }
        
        // Ids are renumbered to the pointer index, so pointers with ids 3 and 5 become 0 and 1.
        val pointerProperties = Array(event.pointerCount) { index ->
            MotionEvent.PointerProperties().also {
                event.getPointerProperties(index, it)
                it.id = index
            }
        }
        val pointerCoords = Array(event.pointerCount) { index ->
            MotionEvent.PointerCoords().also {
                event.getPointerCoords(index, it)
            }
        }
        // A pointer going down or up at index 0 is reported as the second pointer.
        val action = when {
            // ACTION_POINTER_2_DOWN and ACTION_POINTER_2_UP carry pointer index 1 in their action
            // bits; every other action keeps its raw value, including its own pointer index.
            event.actionMasked == MotionEvent.ACTION_POINTER_DOWN && event.actionIndex == 0 -> {
                MotionEvent.ACTION_POINTER_2_DOWN
            }
            event.actionMasked == MotionEvent.ACTION_POINTER_UP && event.actionIndex == 0 -> {
                MotionEvent.ACTION_POINTER_2_UP
            }
            else -> {
                event.action
            }
        }
        val finalEvent = MotionEvent.obtain(
            event.downTime,
            event.eventTime,
            action,
            event.pointerCount,
            pointerProperties,
            pointerCoords,
            event.metaState,
            event.buttonState,
            event.xPrecision,
            event.yPrecision,
            event.deviceId,
            event.edgeFlags,
            event.source,
            event.flags
        )
        
        // For TBS cores below 46600 the coordinates are scaled down by the density.
        if (tbsVersion < 46600) {
            val matrix = Matrix()
            // With density 2, a touch at (200, 300) becomes (100, 150).
            matrix.setScale(1f / density, 1f / density)
            finalEvent.transform(matrix)
        }
        
        return handleTouch(finalEvent)
    }
    
    /**
     * Returns false when the layout or the target view is missing.
     */
    override fun handleTouch(event: MotionEvent): Boolean {
        var handled = false
        val mapLayout = pageCore.mapLayout
        if (mapLayout != null) {
            var childView = (mapLayout.findViewWithTag<View>(mapId) as ViewGroup?)
                ?.getChildAt(0)
            // For "baidu" the target is one level deeper, the same view that is drawn.
            if (mapType == "baidu") {
                childView = (childView as? ViewGroup)
                    ?.getChildAt(0)
            }
            childView?.apply {
                if (mapType == "baidu") {
                    // Posted to the UI thread and reported as handled without waiting for the
                    // child's result.
                    activity.runOnUiThread {
                        childView?.dispatchTouchEvent(event)
                    }
                    handled = true
                } else {
                    handled = dispatchTouchEvent(event)
                }
            }
        }
        return handled
    }
}
