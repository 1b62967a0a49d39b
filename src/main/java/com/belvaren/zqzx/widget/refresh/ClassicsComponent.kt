package com.belvaren.zqzx.widget.refresh

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.simple.SimpleComponent

/**
 * Base of the app's refresh header and footer: holds the finished state for the given time
 * before the layout springs back, and reports each pull step as onPullProgress.
 */
open class ClassicsComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SimpleComponent(context, attrs, defStyleAttr) {

    private var finishDuration = 0

    fun setSrlFinishDuration(duration: Int) {
        finishDuration = duration
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        super.onFinish(refreshLayout, success)
        return finishDuration
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight)
        onPullProgress(isDragging, percent, offset, maxDragHeight, height)
    }

    open fun onPullProgress(isDragging: Boolean, percent: Float, offset: Int, maxDragHeight: Int, refreshHeight: Int) {
    }
}
