/*
 * Adds a fixed gap below each message in the live message list.
 */
package cn.daltefen.paper.ui.post.live

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * @ClassName LiveMessageDecoration
 * @Description 消息流间隔
 */
class LiveMessageDecoration(private val bottomSpace: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Overwrites whatever super set, so each item gets only a bottom offset of bottomSpace
        // pixels.
        outRect.set(0, 0, 0, bottomSpace)
    }
}
