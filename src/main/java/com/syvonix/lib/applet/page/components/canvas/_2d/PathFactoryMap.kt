package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.Canvas2DContext.Rect
import com.syvonix.lib.applet.page.components.canvas._2d.Canvas2DContext.To
import com.syvonix.lib.applet.page.components.canvas._2d.step.OnDrawActionFactory

/**
 * Maps the path commands of the 2D canvas to their draw action factories.
 */
internal class PathFactoryMap(
    private val canvas2DContext: Canvas2DContext
) : () -> Map<String, OnDrawActionFactory> {
    /**
     * Builds a new map on every call, keyed by path command name.
     */
    override fun invoke(): Map<String, OnDrawActionFactory> = mapOf(
        "strokePath" to canvas2DContext.factory(StrokePathGroupFactory(canvas2DContext)),
        "fillPath" to canvas2DContext.factory(FillPathGroupFactory(canvas2DContext)),
        "clip" to canvas2DContext.factory(ClipPathGroupFactory(canvas2DContext)),
        "state" to canvas2DContext.factory(StateStepFactory(canvas2DContext)),
        "beginPath" to canvas2DContext.factory(ResetPathStepFactory(canvas2DContext)),
        "closePath" to canvas2DContext.factory(ClosePathStepFactory(canvas2DContext)),
        "moveTo" to canvas2DContext.factory { _, data ->
            canvas2DContext.thePath(onGetParams = {
                // A missing or non-numeric coordinate falls back to 0, so moveTo with no arguments
                // moves to the origin.
                val x = data.optDouble(0, 0.0).toFloat()
                val y = data.optDouble(1, 0.0).toFloat()
                To(x, y)
            }, { _, _, path, params ->
                path.moveTo(params.x, params.y)
            })
        },
        "lineTo" to canvas2DContext.factory { _, data ->
            canvas2DContext.thePath(onGetParams = {
                // Same fallback as moveTo: an absent x or y becomes 0.
                val x = data.optDouble(0, 0.0).toFloat()
                val y = data.optDouble(1, 0.0).toFloat()
                To(x, y)
            }, { _, _, path, params ->
                path.lineTo(params.x, params.y)
            })
        },
        "rect" to canvas2DContext.factory { _, data ->
            canvas2DContext.thePath(onGetParams = {
                // These reads have no fallback, so a missing entry becomes NaN rather than 0.
                val left = data.optDouble(0).toFloat()
                val right = data.optDouble(1).toFloat()
                val width = data.optDouble(2).toFloat()
                val height = data.optDouble(3).toFloat()
                Rect(left, right, width, height)
            }, { _, _, path, params ->
                path.addRectAlternating(params.rect)
            })
        },
        "arc" to canvas2DContext.factory(ArcStepFactory(canvas2DContext)),
        "arcTo" to canvas2DContext.factory(ArcToStepFactory(canvas2DContext)),
        "bezierCurveTo" to canvas2DContext.factory(BezierCurveToStepFactory(canvas2DContext)),
        "quadraticCurveTo" to canvas2DContext.factory(QuadraticCurveToStepFactory(canvas2DContext))
    )
}
