/*
 * Shows a card with a title, a tab strip and a ViewPager2 whose pages come from the card's child
 * list, plus a "more" button that opens the article list for the selected tab. bindData loads the
 * adapter, rebuilds the tab mediator and the tab-select listener, then posts a jump back to the
 * first tab. Each page reports its height through the adapter callback. Heights are stored per
 * position in pageHeights, and the pager is resized when the reporting page is the current one or
 * when its tab is selected. Tab styles are repainted by walking every tab's custom view.
 */
package com.belvaren.zqzx.ui.holder

import android.view.LayoutInflater
import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.constants.RouterUtils
import app.ui2.scaleTouchSlop
import cn.bratetia.android.logger.Logger
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import cn.bratetia.android.widget.shape.view.ShapeTextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.RecTagBody
import com.belvaren.zqzx.databinding.ItemCard194VhBinding
import com.belvaren.zqzx.ui.holder.component194.Card194Adapter
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class Card194VH(itemView: View) : ViewHolderViewBindingWrapper<ItemCard194VhBinding, CardBody>(
    itemView,
) {
    // 各页面高度（用于同步）
    private val pageHeights = mutableMapOf<Int, Int>()

    /**
     * Kept so the previous mediator can be detached before a new one is attached on rebind.
     */
    private var tabMediator: TabLayoutMediator? = null

    /**
     * Removed before the new one is added, so only one listener is registered at a time.
     */
    private var tabSelectListener: TabSelectListener? = null

    /**
     * Created on first access in init. Its height callback captures this holder.
     */
    private val adapter: Card194Adapter by lazy {
        createAdapter(this)
    }

    init {
        getBinding()?.apply {
            // 设置触摸槽位缩放因子
            viewPager2.scaleTouchSlop(2)
            // Set once here. bindData only replaces the adapter's list.
            viewPager2.setAdapter(adapter)
            // The click handler reads getData at click time, so it uses whichever body was last
            // bound.
            flMore.setOnClickListener { onMoreClick(this@Card194VH, this, it) }
        }
    }

    override fun getBindingClass(): Class<ItemCard194VhBinding> {
        return ItemCard194VhBinding::class.java
    }

    override fun bindData(
        body: CardBody?,
        position: Int,
    ) {
        super.bindData(body, position)
        val binding = getBinding() ?: return
        // Returns early without touching the previous tabs or pages when there is nothing to show.
        if (body == null || body.childList == null) return

        binding.apply {
            // 设置标题
            includedTitle.tvCommonTitle.setText(body.name)

            // 设置适配器数据
            adapter.updateList(body.childList)

            // 预加载全部页面
            val pageCount = adapter.itemCount
            // A limit equal to the page count keeps every page created so each can report its
            // height. ViewPager2 rejects 0, so an empty list still gives 1.
            viewPager2.setOffscreenPageLimit(pageCount.coerceAtLeast(1))

            // 绑定 TabLayout 和 ViewPager2
            tabMediator?.detach()
            // When attached, the mediator builds one tab per adapter item and calls configureTab
            // for each index.
            tabMediator = TabLayoutMediator(mTabLayout, viewPager2) { tab, index ->
                configureTab(body, this@Card194VH, binding, tab, index)
            }.also { it.attach() }

            tabSelectListener?.let { mTabLayout.removeOnTabSelectedListener(it) }
            tabSelectListener = TabSelectListener(binding, this@Card194VH).also {
                mTabLayout.addOnTabSelectedListener(it)
            }

            // 延迟选中第一个 Tab 并更新 Tab 样式
            viewPager2.post {
                // Posted to run after the tabs are built. Styles are set explicitly because
                // selecting an already-current tab may not fire onTabSelected.
                resetToFirstTab(this@Card194VH, binding)
            }
        }
    }

    /**
     * 设置 ViewPager2 的高度
     */
    fun setViewPagerHeight(height: Int) {
        // Non-positive heights are ignored, so a page with no recorded height (0) leaves the
        // pager's size unchanged.
        if (height > 0) {
            getBinding()?.viewPager2?.let { viewPager ->
                viewPager.layoutParams?.let { params ->
                    params.height = height
                    // Assigning the params again is what makes the view request a new layout.
                    getBinding()?.viewPager2?.layoutParams = params
                }
            }
        }
    }

    // 页面高度变更回调：记录高度，若为当前页则同步高度
    companion object {
        /**
         * Every report is recorded, but only the current page resizes the pager. Other pages apply
         * their stored height later, when their tab is selected.
         */
        private fun onPageHeightChanged(
            vh: Card194VH,
            position: Int,
            height: Int,
            body: CardBody?,
        ) {
            // 记录每个页面的高度，便于同步时使用
            getPageHeights(vh)[position] = height
            Logger.log(
                "pos:${position}  height:$height" +
                    "  name:${body?.name}",
            )
            // 若为当前页则同步高度
            val b = vh.getBinding() ?: return
            val current = b.viewPager2?.currentItem ?: return
            if (position == current) {
                syncPageHeight(vh, height)
            }
        }

        private fun createAdapter(vh: Card194VH): Card194Adapter =
            Card194Adapter(ArrayList()) { position, height, body ->
                onPageHeightChanged(vh, position, height, body)
            }

        private fun configureTab(
            body: CardBody,
            vh: Card194VH,
            binding: ItemCard194VhBinding,
            tab: TabLayout.Tab,
            position: Int,
        ) {
            // The non-null assertion relies on bindData having already returned when childList is
            // null.
            val childBody = body.childList!![position]
            val customView =
                LayoutInflater.from(vh.itemView.context)
                    .inflate(R.layout.h7, null)
            // The same view id is looked up again in updateTabStyles to restyle the tab.
            val shapeTextView = customView.findViewById<ShapeTextView>(R.id.Af)
            // 点击 Tab 视图时选中该 Tab
            customView.setOnClickListener {
                // A custom view can take the tab's clicks, so the selection is forwarded here.
                onTabViewClick(tab, binding, it)
            }
            shapeTextView.text = childBody.name

            tab.customView = customView
            tab.text = childBody.name
        }

        private fun onTabViewClick(
            tab: TabLayout.Tab,
            binding: ItemCard194VhBinding,
            view: View,
        ) {
            // The check avoids reselecting the tab when it is already selected.
            if (!tab.isSelected) {
                binding.mTabLayout.selectTab(tab)
            }
        }

        private fun resetToFirstTab(
            vh: Card194VH,
            binding: ItemCard194VhBinding,
        ) {
            // Paints tab 0 as selected, then jumps to page 0 without animation.
            vh.updateTabStyles(0)
            binding.viewPager2.setCurrentItem(0, false)
        }

        private fun onMoreClick(
            vh: Card194VH,
            binding: ItemCard194VhBinding,
            view: View,
        ) {
            // Exceptions are swallowed. For example, selectedTabPosition is -1 when no tab is
            // selected, which makes ckList[-1] throw.
            runCatching {
                val body = vh.getData()
                val ckList = body?.childList
                val currentTabPosition = binding.mTabLayout.selectedTabPosition
                val currentBody = if (body == null || ckList == null) null else ckList[currentTabPosition]
                val recBody =
                    RecTagBody(
                        tagType = 1,
                        tagValue = "",
                        name = currentBody?.name,
                        tagId = currentBody?.contId ?: 0L,
                    )
                RouterUtils.openArticle(
                    2,
                    recBody.tagId.toString(),
                    recBody.name ?: "",
                )
            }
            // The click is tracked even when the routing above failed.
            CdpAutoTrackHelper.trackViewOnClick(view)
        }

        // 根据当前 Tab 同步对应页面的高度
        private fun syncPageHeight(
            vh: Card194VH,
            height: Int,
        ) {
            vh.setViewPagerHeight(height)
        }

        private fun syncTabStyles(
            vh: Card194VH,
            selectedPosition: Int,
        ) {
            vh.updateTabStyles(selectedPosition)
        }

        private fun getPageHeights(vh: Card194VH): MutableMap<Int, Int> = vh.pageHeights
    }

    /**
     * Restyles the tabs and resizes the pager whenever a tab becomes selected.
     */
    private class TabSelectListener(
        private val binding: ItemCard194VhBinding,
        private val vh: Card194VH,
    ) : TabLayout.OnTabSelectedListener {
        override fun onTabUnselected(tab: TabLayout.Tab?) {
            // no-op
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
            // no-op
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            // The position is read from the TabLayout rather than from the tab argument.
            val position = binding.mTabLayout.selectedTabPosition

            // 同步更新 Tab 样式
            syncTabStyles(vh, position)
            // If tab 2 is selected before page 2 has reported, the lookup gives 0, which
            // setViewPagerHeight ignores.
            val height = getPageHeights(vh)[position] ?: 0
            syncPageHeight(vh, height)
        }
    }

    // 更新 Tab 样式
    private fun updateTabStyles(selectedPosition: Int) {
        // Walks all tabs. Tabs without a custom view or the text view are skipped.
        getBinding()?.mTabLayout?.apply {
            val resources = context.resources
            var i = 0
            val count = tabCount
            while (i < count) {
                val tab = this.getTabAt(i)
                val customView = tab?.customView
                if (customView != null) {
                    val textView = customView.findViewById<ShapeTextView>(R.id.Af)
                    if (textView != null) {
                        // The selected tab gets a gradient background and bold text. All other
                        // tabs get a solid background and normal weight.
                        if (i == selectedPosition) {
                            // 设置选中状态样式
                            textView.setTextColor(resources.getColor(R.color.U2))
                            textView.shapeDrawableBuilder
                                .setGradientColors(intArrayOf(
                                    ResourcesCompat.getColor(resources, R.color.e1, null),
                                    ResourcesCompat.getColor(resources, R.color.h1, null),
                                )).apply()
                            textView.paint.isFakeBoldText = true
                        } else {
                            // 设置未选中状态样式
                            textView.setTextColor(resources.getColor(R.color.J1))
                            textView.shapeDrawableBuilder
                                .setSolidColor(resources.getColor(R.color.D1))
                                .apply()
                            textView.paint.isFakeBoldText = false
                        }
                    }
                }
                i++
            }
        }
    }
}
