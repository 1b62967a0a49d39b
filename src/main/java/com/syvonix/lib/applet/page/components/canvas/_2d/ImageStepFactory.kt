/*
 * Creates an image-drawing step. It builds one ImageStepAction from the call, starts that action's
 * execute with the context, and returns a step that wraps the same action. The execute callback
 * logs the event and calls canvas2d.invalidate.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import com.syvonix.lib.applet.page.components.canvas._2d.step.ImageDrawAction
import org.json.JSONArray

/**
 * Canvas 绘制图像功能
 *
 * @see ImageDrawAction
 */
internal class ImageStepFactory(
    internal val canvas2d: Canvas2DContext
) : (
    String,
    JSONArray
) -> DrawStep {

    override fun invoke(
        method: String,
        data: JSONArray
    ): DrawStep {
        // The same JSON array is passed as both data and imageData.
        val action = ImageStepAction(
            this,
            method,
            data,
            canvas2d.context,
            data
        )
        // execute starts before the step is created. The step returned below therefore wraps an
        // action that may already be running.
        action.execute(
            canvas2d.context
        ) {
            FLog.d(
                "Canvas2DContext",
                "execute(${canvas2d.iCanvas.canvasId} - $method)"
            )
            canvas2d.invalidate()
        }
        return canvas2d.newStep(action)
    }

}
