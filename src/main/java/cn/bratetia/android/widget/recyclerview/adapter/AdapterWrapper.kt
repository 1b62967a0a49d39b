/*
 * Base adapter whose item count is the subclass's content count plus one slot for each header,
 * footer or empty view that the optional FixedView reports. Subclasses supply the content count
 * and their item holders. The default create path wraps a bare View in EmptyViewHolder and casts
 * it to VH, and the default bind does nothing.
 */
package cn.bratetia.android.widget.recyclerview.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.bratetia.android.widget.recyclerview.holder.EmptyViewHolder
import fixedview.FixedView

/**
 * [AdapterWrapper]
 */
abstract class AdapterWrapper<VH : RecyclerView.ViewHolder> @JvmOverloads constructor(
    @JvmField
    val fixedViews: FixedView? = null
) : RecyclerView.Adapter<VH>() {

    /**
     * Example: a header and an empty view are present, with no footer, and there are 5 content
     * items: 2 + 5 = 7. With no FixedView only the content count is returned.
     */
    override fun getItemCount(): Int {
        if (fixedViews == null) return getContentItemCount()
        var fixedViewsCount = 0
        // Each present kind adds exactly one slot, whatever the FixedView's count methods report.
        if (fixedViews.hasHeader()) {
            fixedViewsCount += 1
        }
        if (fixedViews.hasFooter()) {
            fixedViewsCount += 1
        }
        if (fixedViews.hasEmpty()) {
            fixedViewsCount += 1
        }
        return fixedViewsCount + getContentItemCount()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return EmptyViewHolder(View(parent.context)) as VH
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Empty.
    }

    /**
     * 设置当前Item占满整个控件宽度.
     */
    protected open fun setFullSpan(holder: RecyclerView.ViewHolder) {
        (holder.itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.also { layoutParams ->
            //该Item占满整行.
            layoutParams.isFullSpan = true
        }
    }

    /**
     * 获取数据列表总Item数.
     */
    protected abstract fun getContentItemCount(): Int

    /**
     * 创建数据类型的[RecyclerView.ViewHolder].
     */
    protected abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): VH
}
