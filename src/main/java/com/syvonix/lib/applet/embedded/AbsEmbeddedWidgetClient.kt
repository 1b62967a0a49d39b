/*
 * Base for embedded widget clients. Each callback from the browser core is logged and otherwise
 * ignored, and touch events are reported as unhandled. Subclasses override the callbacks they need
 * and supply getViewId, which is only used on destroy.
 */
package com.syvonix.lib.applet.embedded

import android.graphics.Rect
import android.view.MotionEvent
import android.view.Surface
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.PageCore
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidget
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidgetClient
import org.json.JSONObject

abstract class AbsEmbeddedWidgetClient(
    val pageCore: PageCore,
    val params: Map<String, String>,
    widget: IEmbeddedWidget
) : IEmbeddedWidgetClient {

    companion object {
        private const val TAG = "AbsEmbeddedWC"
    }

    /**
     * Returning null skips the destroy notification to the page.
     */
    abstract fun getViewId(): String?

    override fun onActive() {
        FLog.d(TAG, "onActive")
    }

    override fun onDeactive() {
        FLog.d(TAG, "onDeactive")
    }

    override fun onRequestRedraw() {
        FLog.d(TAG, "onRequestRedraw")
    }

    override fun onSurfaceCreated(surface: Surface?) {
        FLog.d(TAG, "onSurfaceCreated surface: $surface")
    }

    override fun onSurfaceDestroyed(surface: Surface?) {
        FLog.d(TAG, "onSurfaceDestroyed surface: $surface")
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        FLog.d(TAG, "onVisibilityChanged isVisible: $isVisible")
    }

    override fun onRectChanged(rect: Rect?) {
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return false
    }

    /**
     * Posts a call through pageCore to a page handler named after the view id. For example, id
     * "v1" calls "onTongcengWidgetDestroy_v1" with the payload {"viewId":"v1"}.
     */
    override fun onDestroy() {
        FLog.d(TAG, "onDestroy")
        getViewId()?.let { viewId ->
            pageCore.post {
                pageCore.invokeHandler(
                    "onTongcengWidgetDestroy_$viewId",
                    JSONObject().put("viewId", viewId).toString()
                )
            }
        }
    }
}
