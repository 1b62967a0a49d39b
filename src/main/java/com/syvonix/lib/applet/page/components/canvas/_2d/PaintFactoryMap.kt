/*
 * Maps each canvas 2D paint-setting method name to a factory that turns that call's arguments into
 * a draw step changing Paint state. Inline entries use CreateExtraAction builders: arguments are
 * read from data when the step is built, and the onDraw lambda applies them to the paint later.
 * Other entries delegate to dedicated step factories, some given the context and some given this
 * map.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Paint
import com.syvonix.lib.applet.page.components.canvas._2d.Canvas2DContext.CreateExtraAction
import com.syvonix.lib.applet.page.components.canvas._2d.step.OnDrawActionFactory

class PaintFactoryMap(private val context: Canvas2DContext) :
    () -> Map<String, OnDrawActionFactory> {

    /**
     * Internal read-only view of the same context, reachable from code that holds this map, such
     * as the factories below that receive this.
     */
    internal val canvas2DContext: Canvas2DContext get() = context

    /**
     * The map is rebuilt on every call, so each invoke creates new factory instances. Callers
     * should cache the result if they look up names often.
     */
    override fun invoke(): Map<String, OnDrawActionFactory> {
        return mapOf(
            //颜色
            "setStrokeStyle" to context.factory(StrokeStepFactory(context)),
            //填充色
            "setFillStyle" to context.factory(FillStyleStepFactory(this)),
            //线宽
            "setLineWidth" to context.factory(LineWidthStepFactory(this)),
            "setFont" to context.factory { method, data ->
                CreateExtraAction.builder(FontSizeParser(data))
                    .onDraw(SetPositiveTextSize).createStep(context)
            },
            "setFontSize" to context.factory { method, data ->
                CreateExtraAction.builder { data.optDouble(0).toFloat() }
                    .onDraw { c, p, args -> p.setTextSize(args) }.createStep(context)
            },
            "setFontStyle" to context.factory { method, data ->
                CreateExtraAction.builder { data.optString(0) }
                    .onDraw { c, p, args -> p.setFontStyle(args) }.createStep(context)
            },
            "setFontFamily" to context.factory { method, data ->
                CreateExtraAction.builder { data.optString(0) }
                    .onDraw { c, p, args -> p.setFontFamily(args) }.createStep(context)
            },
            "setFontWeight" to context.factory { method, data ->
                CreateExtraAction.builder { data.optString(0) }
                    .onDraw { c, p, args -> p.setFontWeight(args) }.createStep(context)
            },
            "setLineCap" to context.factory { method, data ->
                CreateExtraAction.builder { data.optString(0) }
                    .onDraw { c, p, args ->
                        if (Canvas2DContext.LINE_CAPS.contains(args)) {
                            // Only values listed in LINE_CAPS are applied, and anything else
                            // leaves the cap unchanged. A listed "round", for example, becomes
                            // Paint.Cap.ROUND after uppercasing. A listed value with no matching
                            // enum name would make valueOf throw IllegalArgumentException.
                            p.strokeCap = Paint.Cap.valueOf(args.uppercase())
                        }
                    }.createStep(context)
            },
            "setLineDash" to context.factory(DashStep(context)),

            "setLineJoin" to context.factory(StrokeJoinStep(context)),

            "setMiterLimit" to context.factory(MiterStep(context)),

            "setShadow" to context.factory(ShadowStep(context)),

            "setTextAlign" to context.factory(TextAlignStep(context)),

            "setTextBaseline" to context.factory(TextBaselineStepFactory(this)),

            "setGlobalAlpha" to context.factory(GlobalAlphaStepFactory(this)),

            "setGlobalCompositeOperation" to context.factory(
                CompositeOperationStepFactory(this)
            ),
            "setLineDashOffset" to context.factory(UnsupportedPaintStepFactory(this))
        )
    }
}
