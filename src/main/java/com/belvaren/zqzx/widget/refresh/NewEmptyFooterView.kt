package com.belvaren.zqzx.widget.refresh

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.header.FalsifyFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout

/** The footer of a list with no further page: a pull past the end is released onto the listener set by [setOnReleased]. */
class NewEmptyFooterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FalsifyFooter(context, attrs) {

    private var releasedListener: (() -> Unit)? = null

    fun setOnReleased(listener: () -> Unit) {
        releasedListener = listener
    }

    override fun onReleased(layout: RefreshLayout, height: Int, maxDragHeight: Int) {
        super.onReleased(layout, height, maxDragHeight)
        releasedListener?.invoke()
    }
}
