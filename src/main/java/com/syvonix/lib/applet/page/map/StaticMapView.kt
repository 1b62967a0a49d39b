/*
 * Publishes this widget's surface under the map controller key for its map-id, where an
 * OverlayMapView with the same map-id reads it in attachSurface. The entry is cleared again when
 * the surface is destroyed and when the widget is destroyed. It draws nothing itself and never
 * consumes a touch.
 */
package com.syvonix.lib.applet.page.map

import android.graphics.Canvas
import android.view.MotionEvent
import android.view.Surface
import com.syvonix.lib.applet.embedded.AbsCanvasWidgetClient
import com.syvonix.lib.applet.embedded.EmbeddedManager
import com.syvonix.lib.applet.page.PageCore
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidget

class StaticMapView(
    pageCore: PageCore,
    params: Map<String, String>,
    widget: IEmbeddedWidget
) : AbsCanvasWidgetClient(pageCore, params, widget) {
    
    private val mapId: String by lazy { params["map-id"]!! }
    
    override fun getViewId(): String {
        return mapId
    }
    
    override fun drawOnCanvas(canvas: Canvas, surface: Surface?) {
        // Nothing is drawn here; the surface is handed to the map controller instead.
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // After this, an overlay with the same map-id finds no surface and skips drawing.
        pageCore.embeddedManager.putSurface(EmbeddedManager.getMapControllerId(mapId), null)
    }
    
    override fun onSurfaceCreated(surface: Surface?) {
        super.onSurfaceCreated(surface)
        pageCore.embeddedManager.putSurface(EmbeddedManager.getMapControllerId(mapId), surface)
    }
    
    override fun onSurfaceDestroyed(surface: Surface?) {
        super.onSurfaceDestroyed(surface)
        pageCore.embeddedManager.putSurface(EmbeddedManager.getMapControllerId(mapId), null)
    }
    
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Touches are never consumed here, whether the event is null or not.
        return false
    }
    
    override fun handleTouch(event: MotionEvent): Boolean {
        return false
    }
}
