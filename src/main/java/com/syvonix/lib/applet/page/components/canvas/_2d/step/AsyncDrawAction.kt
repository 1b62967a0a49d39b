package com.syvonix.lib.applet.page.components.canvas._2d.step

import android.content.Context

/**
 * A draw action whose material (an image, say) comes later: [execute] starts getting it and hands
 * it to onResult, after which the canvas is drawn again.
 */
internal abstract class AsyncDrawAction<T> : OnDrawAction {

    abstract fun execute(context: Context, onResult: (T) -> Unit)
}
