package com.syvonix.lib.applet.page.components.canvas

import com.eclipsesource.v8.V8
import com.syvonix.lib.applet.graphics.context.ContextAttributes

/**
 * The drawing context of an [ICanvas], of one [Type]; scripts on the V8 engine reach it through the
 * objects [initV8Runtime] adds.
 */
interface ICanvasContext {

    enum class Type {
        TWO_D,
        WEBGL
    }

    val iCanvas: ICanvas

    val canvasType: Type

    fun getContextAttributes(): ContextAttributes

    fun isContextLost(): Boolean

    fun initV8Runtime(v8: V8)
}
