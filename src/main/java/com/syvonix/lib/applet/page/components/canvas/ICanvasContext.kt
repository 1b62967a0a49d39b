package com.syvonix.lib.applet.page.components.canvas

import com.eclipsesource.v8.V8
import com.syvonix.lib.applet.graphics.context.ContextAttributes

/**
 * The drawing context of one ICanvas, as getContext hands it out.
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

    /** Gives the context the script runtime it answers in. */
    fun initV8Runtime(v8: V8)
}
