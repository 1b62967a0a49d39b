/*
 * Lists CardBody entries, where each row hosts its own nested RecyclerView of child cards and
 * reports that list's measured content height through an optional callback. onCreateViewHolder
 * passes the adapter's listener into every holder. bind installs a NewsCardAdapter fed with
 * childList, then posts a measurement so it runs after the nested list has laid out its children.
 * The reported height is the sum of the natural heights of the children that have attached views,
 * taken in order from position 0.
 */
package com.belvaren.zqzx.ui.holder.component194

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.bratetia.android.logger.Logger
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper

import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard194ChildBinding
import com.belvaren.zqzx.ui.main.fragment.home.adapter.NewsCardAdapter

class Card194Adapter(
    private val items: ArrayList<CardBody>,
    private val listener: ((position: Int, realHeight: Int, body: CardBody?) -> Unit)? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * items is the caller's own list instance, so clearing it here also empties it for the caller;
     * every path ends in a full refresh.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateList(list: ArrayList<CardBody>?) {
        if (list.isNullOrEmpty()) {
            items.clear()
            notifyDataSetChanged()
        } else {
            if (items.isNotEmpty()) {
                items.clear()
            }
            items.addAll(list)
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only holders of this type are bound; any other holder is left unchanged.
        if (holder is Card190ChildViewHolder) {
            holder.bind(items[position], position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewChild = LayoutInflater.from(parent.context)
            .inflate(R.layout.L4, parent, false)
        // Every row shares the one adapter-level listener, which may be null, in which case no
        // height is reported.
        return Card190ChildViewHolder(listener, viewChild)
    }

    class Card190ChildViewHolder(
        private val heightListener: ((position: Int, realHeight: Int, body: CardBody?) -> Unit)? = null,
        itemView: View
    ) : ViewHolderViewBindingWrapper<ItemCard194ChildBinding, CardBody>(itemView) {

        override fun getBindingClass(): Class<ItemCard194ChildBinding> {
            return ItemCard194ChildBinding::class.java
        }

        /**
         * Created once per holder on first use and reused across rebinds. The item view's context
         * must be a FragmentActivity, or the cast throws ClassCastException; the nested adapter
         * then runs on that activity's lifecycleScope.
         */
        private val newsAdapter: NewsCardAdapter by lazy {
            val context = itemView.context
            val lifecycleScope = (context as FragmentActivity).lifecycleScope
            NewsCardAdapter("FOLLOW", lifecycleScope)
        }

        override fun bind(body: CardBody?, position: Int) {
            super.bind(body, position)
            // Returns early when there is no binding, so no height is reported for this row.
            val binding = this.binding ?: return

            // 初始化嵌套列表
            binding.rvChild.layoutManager = LinearLayoutManager(itemView.context)
            binding.rvChild.adapter = newsAdapter
            // childList may be null; it is handed to the nested adapter as is.
            newsAdapter.setDataSource(true, body?.childList)

            // 监听嵌套列表的测量完成
            binding.rvChild.post {
                // Deferred with post so that it runs after the layout queued by the new adapter;
                // measured straight away, findViewByPosition would find no views and report 0.
                reportHeight(binding, position, body)
            }
        }

        /**
         * 计算嵌套 RecyclerView 真实高度的核心逻辑
         * @param recyclerView 嵌套 RecyclerView
         * @return 列表真实高度（wrap_content 后的精准高度）
         */
        fun measureChildrenHeight(recyclerView: RecyclerView): Int {
            // 1. 获取嵌套列表的适配器和数据总数
            val adapter = recyclerView.adapter ?: return 0
            // bind always installs a LinearLayoutManager, so this unchecked cast holds for lists
            // set up there.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager

            // 2. 初始化总高度
            var totalHeight = 0

            var index = 0
            // Stops at the first position with no attached view, so only an unbroken run from 0
            // counts. With 10 items of which views 0 to 5 exist, the total is the sum of six
            // heights.
            while (index < adapter.itemCount) {
                val childView = layoutManager.findViewByPosition(index)
                    ?: break

                // 4. 模拟 measure 过程（按 RecyclerView 的约束测量 Item）
                childView.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        recyclerView.width,
                        View.MeasureSpec.EXACTLY
                    ), // 宽度按 RecyclerView 宽度
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) // 高度自适应
                )
                // 5. 获取当前 Item 测量后的真实高度
                val childHeight = childView.measuredHeight
                totalHeight += childHeight
                index++
            }

            // Returns 0 when there is no adapter or the first position has no view.
            return totalHeight
        }

        /**
         * 上报真实高度给外层 Adapter
         */
        private fun reportHeight(binding: ItemCard194ChildBinding, position: Int, body: CardBody?) {
            val realHeight = measureChildrenHeight(binding.rvChild)
            Logger.log("realHeight:$realHeight")
            // The position passed on is the one captured when bind ran.
            heightListener?.invoke(position, realHeight, body)
        }

    }
}
