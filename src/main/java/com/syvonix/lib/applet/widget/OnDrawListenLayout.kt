/*
 * Frame layout that hands the canvas to one optional listener after each drawing pass over its
 * children, letting the listener paint over them.
 */
package com.syvonix.lib.applet.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout

open class OnDrawListenLayout : FrameLayout {
    private var onDrawListener: OnDrawListener? = null

    constructor(context: Context) : super(context)

    override fun dispatchDraw(canvas: Canvas) {
        // Drawing the children first puts whatever the listener draws above all of them.
        super.dispatchDraw(canvas)
        onDrawListener?.onDraw(canvas)
    }

    /**
     * Only one listener is held; a new one replaces the old and null removes it.
     */
    fun setOnDrawListener(onDrawListener: OnDrawListener?) {
        this.onDrawListener = onDrawListener
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    interface OnDrawListener {
        fun onDraw(canvas: Canvas)
    }
}
