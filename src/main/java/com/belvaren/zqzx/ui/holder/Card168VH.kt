/*
 * Shows a card's children as swipeable pages with a tab strip above them, each tab titled with a
 * child's name. bind gives the children to the pager adapter, detaches any previous
 * TabLayoutMediator, and attaches a new one that inflates a custom tab view for each position.
 * applyTabStyle sets the selection style. It is called by the tab listener registered once in
 * init, and after layout for every tab, so the first state matches the pager's current item.
 */
package com.belvaren.zqzx.ui.holder

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import cn.bratetia.android.widget.shape.layout.ShapeLinearLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard168VhBinding
import com.belvaren.zqzx.util.DimensionCache

class Card168VH(itemView: View) :
    ViewHolderViewBindingWrapper<ItemCard168VhBinding, CardBody>(itemView) {
    // 预置适配器，且不公开
    private val pagerAdapter: Card168VHAdapter by lazy { Card168VHAdapter() }

    // 附加的混合器
    var tabMediator: TabLayoutMediator? = null

    /**********************************覆写 start ********************************/

    init {
        // The selection listener is added once in init, so rebinding does not stack listeners.
        getBinding()?.apply {
            viewPager2.adapter = pagerAdapter

            // 监听Tab选中状态变化
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    tab.customView.applyTabStyle(true)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    tab.customView.applyTabStyle(false)
                }

                // Reselecting a tab keeps its current style.
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        }
    }

    override fun getBindingClass(): Class<ItemCard168VhBinding> =
        ItemCard168VhBinding::class.java

    override fun bind(body: CardBody?, position: Int) {
        super.bind(body, position)
        body?.run {
            getBinding()?.let { binding ->
                // 标签列表数据(上面的标签标题)
                val cardList = childList ?: arrayListOf()
                // 1. 把标签列表数据给ViewPager2(viewPager2)的适配器
                pagerAdapter.setItems(cardList)
                // 分离
                tabMediator?.run {
                    // Detaching first removes the old mediator's callbacks on the pager and
                    // adapter, so only the new mediator rebuilds the tabs.
                    detach()
                }
                // 2. 绑定Tab和ViewPager2
                tabMediator = TabLayoutMediator(
                    binding.tabLayout,
                    binding.viewPager2
                ) { tab, position ->
                    val context = binding.root.context
                    // 自定义Tab View
                    val tabView = LayoutInflater.from(context).inflate(
                        R.layout.item_card168_tab,
                        binding.tabLayout, false
                    )
                    val titleView = tabView.findViewById<TextView>(R.id.titleView)

                    // 设置Tab文字
                    if (position < cardList.size) {
                        titleView.text = cardList[position].name
                    }
                    // 设置自定义View
                    tab.customView = tabView
                }.apply {
                    // attach creates the tabs right away from the adapter's item count and calls
                    // the lambda above once per position.
                    attach()
                }

                // 3. 初始化选中状态(强制更新，添加延迟确保在layout完成后执行)
                binding.tabLayout.post {
                    val currentPosition = binding.viewPager2.currentItem
                    for (i in 0 until binding.tabLayout.tabCount) {
                        val tab = binding.tabLayout.getTabAt(i)
                        tab?.customView.applyTabStyle(i == currentPosition)
                    }
                }
            }
        }
    }
    /**********************************覆写 end********************************/

    // 设置Tab选中/未选中样式
    private fun View?.applyTabStyle(selected: Boolean) {
        // A tab without a custom view is skipped.
        this ?: return
        val resources = context.resources

        /* 1. 控件引用获取 */
        val outerIndicator = findViewById<ShapeLinearLayout>(R.id.outerIndicator)
        val titleView = findViewById<TextView>(R.id.titleView)
        val innerIndicator = findViewById<ImageView>(R.id.innerIndicator)

        /* 2. 布局参数获取 */
        val params = outerIndicator.layoutParams

        if (selected) {
            /* ---------- 选中状态 ---------- */
            titleView.run {
                setTextColor(ResourcesCompat.getColor(resources, R.color.tab_title_selected, null))
                setTypeface(null, Typeface.BOLD)
                // The textSize property takes sp, so selected titles are 17sp and bold, and
                // unselected ones are 15sp and normal weight.
                textSize = 17f
            }
            innerIndicator.isVisible = true
            params.height = DimensionCache.instance.getTabSelectedHeight()
            outerIndicator.getShapeDrawableBuilder().apply {
                setGradientColors(
                    intArrayOf(
                        ResourcesCompat.getColor(resources, R.color.tab_bg_selected_start, null), // startColor
                        ResourcesCompat.getColor(resources, R.color.tab_bg_selected_end, null)  // endColor
                    )
                )
                // This no-argument apply() is the builder's own method, not Kotlin's scope
                // function, which would need a lambda.
                apply()
            }
        } else {
            /* ---------- 未选中状态 ---------- */
            titleView.run {
                setTextColor(ResourcesCompat.getColor(resources, R.color.tab_title_normal, null))
                setTypeface(null, Typeface.NORMAL)
                textSize = 15f
            }
            innerIndicator.isVisible = false
            params.height = DimensionCache.instance.getTabNormalHeight()
            outerIndicator.getShapeDrawableBuilder().apply {
                setGradientColors(
                    intArrayOf(
                        ResourcesCompat.getColor(resources, R.color.tab_bg_normal_start, null), // startColor
                        ResourcesCompat.getColor(resources, R.color.tab_bg_normal_end, null)  // endColor
                    )
                )
                // The unselected branch applies the normal gradient through the builder in the
                // same way.
                apply()
            }
        }
        /* 4. 应用布局变更 */
        outerIndicator.layoutParams = params
    }
}
