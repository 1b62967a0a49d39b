/*
 * Builds, on each call, a fresh map from canvas 2D method names to draw-step factories wrapped by
 * context.factory. Most entries hand off to dedicated step factory classes, while save, restore,
 * rotate, scale and translate build their steps inline. Inline steps either use CreateExtraAction,
 * whose builder or onCreateExtra produces a value that onDraw then receives, or onDrawOnly, which
 * only draws. Save and restore share context.savedPaints and onDrawStates.saveCountStack, which
 * save always pushes together and restore pops together, so the two stacks stay the same size.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PointF
import com.syvonix.lib.applet.modules.ext.orIfNaN
import com.syvonix.lib.applet.page.components.canvas._2d.step.OnDrawActionFactory

/**
 * Maps canvas method names to the factories that build their draw steps.
 */
internal class CanvasFactoryMap(
    private val context: Canvas2DContext
) : () -> Map<String, OnDrawActionFactory> {

    /**
     * New factory instances and a new map are created each time this is invoked, so factories are
     * not shared between calls.
     */
    override fun invoke(): Map<String, OnDrawActionFactory> {
        return mapOf(
            "setSize" to context.factory(SizeChangeStepFactory(context)),
            "clearRect" to context.factory(ClearRectStepFactory(context)),
            "fillText" to context.factory(FillTextStepFactory(context)),
            "strokeText" to context.factory(StrokeTextStepFactory(context)),
            "save" to context.factory { method, data ->
                Canvas2DContext.CreateExtraAction
                        .builder {
                            MyPaint()
                        }
                        .onDraw { canvas, paint, temp ->
                            temp.set(paint)
                            // Temp takes the current paint's values through set, so the pushed
                            // entry is what restore copies back into the live paint.
                            context.savedPaints.push(temp)
                            // Canvas.save returns the save count from before the save, which
                            // restore passes to restoreToCount to undo exactly this save.
                            context.onDrawStates.saveCountStack.push(canvas.save())
                        }.createStep(context)
            },
            "restore" to context.factory { method, data ->
                context
                        .onDrawOnly { canvas, paint ->
                            if (context.savedPaints.isEmpty()) return@onDrawOnly
                            // An unmatched restore returns above without touching either stack,
                            // and both stacks are popped together because save pushes to both.
                            val prevPaint = context.savedPaints.pop()
                            paint.set(prevPaint)
                            val prevSaveCount = context.onDrawStates.saveCountStack.pop()
                            // RestoreToCount also drops any canvas saves made after the matching
                            // save, not just the most recent one.
                            canvas.restoreToCount(prevSaveCount)
                        }
            },
            "rotate" to context.factory { method, data ->
                context.newStep(object : Canvas2DContext.CreateExtraAction<Float>() {
                    override fun onCreateExtra(): Float {
                        // The argument is read as radians, and a NaN value is replaced with 0
                        // through orIfNaN; Canvas.rotate takes degrees, so for example 1.5708
                        // becomes about 90f.
                        val degree = data.optDouble(0).orIfNaN(0)
                        return Math.toDegrees(degree).toFloat()
                    }

                    override fun onDraw(canvas: Canvas, paint: MyPaint, angle: Float) {
                        canvas.rotate(angle)
                    }
                })
            },
            "scale" to context.factory { method, data ->
                Canvas2DContext.CreateExtraAction
                        .builder {
                            val scaleX = data.optDouble(0).toFloat()
                            val scaleY = data.optDouble(1).toFloat()
                            Canvas2DContext.Transform(scaleX, scaleY, 0f, 0f, 0f, 0f, Matrix())
                        }
                        .onDraw { canvas, paint, transform ->
                            canvas.getMatrix(transform.matrix)
                            // Applied before the matrix read from the canvas; skew and translation
                            // are zero here, so only the scale changes it.
                            transform.matrix.preScale(transform.scaleX, transform.scaleY)
                            transform.matrix.postSkew(transform.skewX, transform.skewY)
                            transform.matrix.postTranslate(
                                    transform.translateX * context.xScale,
                                    transform.translateY * context.yScale
                            )
                            // SetMatrix replaces the canvas matrix with the combined one; for
                            // example, an identity canvas and scale(2, 3) leave a matrix that
                            // stretches x by 2 and y by 3.
                            canvas.setMatrix(transform.matrix)
                        }.createStep(context)
            },
            "translate" to context.factory { method, data ->
                context.newStep(object : Canvas2DContext.CreateExtraAction<PointF>() {
                    override fun onCreateExtra(): PointF {
                        val x = data.optDouble(0).toFloat()
                        val y = data.optDouble(1).toFloat()
                        return PointF(x, y)
                    }

                    override fun onDraw(canvas: Canvas, paint: MyPaint, point: PointF) {
                        // Unlike the translation term in scale, these values go to the canvas
                        // without multiplying by context.xScale or yScale.
                        canvas.translate(point.x, point.y)
                    }
                })
            },
            "setTransform" to context.factory(TransformMatrixStepFactory(context)),
            "transform" to context.factory(TransformCanvasStepFactory(context)),
            "drawImage" to context.factory(ImageStepFactory(context)),
            "preloadImage" to context.factory(UnsupportedStepFactory(context))
        )
    }
}
