/*
 * Base for embedded widgets that render a text editor onto a host surface. Construction runs
 * loadData, which calls the subclass's createView on the UI thread with params["data"], stores the
 * result in view and sends the page a ready event. Drawing is driven from two sides: the editor's
 * DrawCallback locks this widget's canvas, and onSurfaceCreated records the surface time and
 * redraws. Touches reach the editor through onTouchEvent after scaling, while handleTouch and
 * drawOnCanvas do nothing.
 */
package com.syvonix.lib.applet.page.embedded

import android.graphics.Canvas
import android.view.MotionEvent
import android.view.Surface
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.embedded.AbsCanvasWidgetClient
import com.syvonix.lib.applet.embedded.EmbeddedManager
import com.syvonix.lib.applet.input.textarea.EmbeddedEditText
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidget
import org.json.JSONObject

internal abstract class EmbeddedWidget internal constructor(pageCore: PageCore, params: Map<String, String>, widget: IEmbeddedWidget) : AbsCanvasWidgetClient(pageCore, params, widget) {

    abstract fun createView(params: String): EmbeddedEditText?


    val editorManager
        get() = pageCore.textEditorManager

    private fun loadData() {
        editorManager.textEditorsLayout.setEmbedded(true)
        val data = params["data"]
        if (!data.isNullOrBlank()) {
            activity.runOnUiThread {
                // This can run during the base init, so subclass overrides must not depend on
                // their own fields.
                val textEditor = createView(data)
                textEditor?.let {
                    it.callback = object : EmbeddedEditText.DrawCallback {

                        override fun onDraw(onLockCanvas: (Canvas?) -> Unit) {
                            // Before onSurfaceCreated there is no surface, so the editor gets a
                            // null canvas.
                            if (surfaceCreatedTime == -1L) {
                                onLockCanvas(null)
                                return
                            }
                            val drawFrame: () -> Unit = {
                                val canvas = lockCanvas()
                                onLockCanvas(canvas)
                                unlockCanvas(canvas)
                            }
                            // Draw no earlier than 500 ms after the surface was created
                            val delay = 500 - (System.currentTimeMillis() - surfaceCreatedTime)
                            // A surface created 200 ms ago gives a delay of 300, posted on the
                            // editor's handler; with no handler the frame is skipped.
                            if (delay > 0) {
                                it.handler?.postDelayed({
                                    drawFrame()
                                }, delay)
                            } else {
                                drawFrame()
                            }
                        }
                    }
                    // Both the event name and the viewId payload come from inputId.
                    it.pageCore.publishEvent(
                            EmbeddedManager.getReadyCallbackName(it.inputId.toString()),
                            JSONObject().put("viewId", it.inputId).toString())
                }
                view = textEditor
                drawView()
            }
        }
    }

    override fun handleTouch(event: MotionEvent): Boolean {
        return false
    }

    override fun drawOnCanvas(canvas: Canvas, surface: Surface?) {}

    override fun getViewId(): String? {
        return view?.inputId?.toString()
    }

    private var surfaceCreatedTime = -1L

    override fun onSurfaceCreated(surface: Surface?) {
        super.onSurfaceCreated(surface)
        surfaceCreatedTime = System.currentTimeMillis()
        drawView()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {

        return event?.let { view?.onEmbeddedTouchEvent(scaleEvent(it)) } ?: false

    }

    var view: EmbeddedEditText? = null
        set(value) {
            field = value
        }

    private fun drawView() {
        view?.draw(null)
    }

    /**
     * Placed after the view and surfaceCreatedTime initializers, so loadData setting view
     * synchronously is not overwritten.
     */
    init {
        loadData()
    }

}
