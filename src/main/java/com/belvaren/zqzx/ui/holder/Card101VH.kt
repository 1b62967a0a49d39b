/*
 * Shows a CardBody's child list as an auto-scrolling banner and opens a card page when a banner
 * item is tapped. The adapter is created once with an empty list and wired to banner2 in init.
 * After that, bind swaps the banner's data, position and looping for each card. Auto-loop state
 * lives on the bound body: a user drag switches it off, and bind reapplies it. A banner the user
 * has dragged therefore stays still after rebinding.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View

import androidx.viewpager.widget.ViewPager

import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper

import com.google.common.collect.Lists
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.NodeBody
import com.belvaren.zqzx.databinding.ItemCard101VhBinding
import com.belvaren.zqzx.ui.holder.widget.AnimationIndicatorView
import com.belvaren.zqzx.ui.main.fragment.home.adapter.Card101Adapter

import app.constants.RouterUtils

/*轮播图*/
class Card101VH(itemView: View, private val node: NodeBody? = null) :
    ViewHolderViewBindingWrapper<ItemCard101VhBinding, CardBody>(
        itemView
    ) {

    /**
     * Declared before init so it is already built when init hands it to banner2, because property
     * initializers and init blocks run in source order.
     */
    private val adapter = Card101Adapter(Lists.newArrayList(), node).apply {
        setOnBannerListener { body, position ->
            onBodyClick(body, position)
        }
    }

    init {
        getBinding()?.apply {
            banner2.setAdapter(adapter)
            banner2.setIndicator(AnimationIndicatorView(itemView.context))
            banner2.setLoopTime(AUTO_SCROLL_INTERVAL_MS)
            banner2.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                    if (ViewPager.SCROLL_STATE_DRAGGING == state) {
                        // Writing to the body, not only to the banner, keeps looping off when bind
                        // runs again for this card.
                        getBody()?.isAutoLooper = false
                        banner2.setAutoLoop(false)
                    }
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                }
            })
        }
    }

    companion object {
        const val AUTO_SCROLL_INTERVAL_MS = 3_000L

        /*点击事件*/
        private fun onBodyClick(body: CardBody?, position: Int) {
            body?.run {
                RouterUtils.openCardPage(body)
            }
        }
    }

    override fun bind(body: CardBody?, position: Int) {
        super.bind(body, position)
        if (null == body) {
            return
        }
        getBinding()?.apply {
            // Scrolling is stopped while the data is replaced and restarted at the end. Both
            // happen only with more than one real item, so a single image never rotates.
            if (adapter.getRealCount() > 1) {
                banner2.stop()
            }
            //刷新需要设置一次
            val bodyList = body.childList ?: Lists.newArrayList()
            // Data is reset only when the list differs, so rebinding the same card keeps the
            // current page.
            if (adapter.isContentChanged(bodyList)) {
                banner2.setDatas(body.childList ?: Lists.newArrayList<CardBody>())
            }
            // isRefresh is a one-shot flag: the banner jumps to item 1 once, and later binds leave
            // the position alone.
            if (body.isRefresh) {
                banner2.setCurrentItem(1)
                body.isRefresh = false
            }
            banner2.setAutoLoop(body.isAutoLooper)
            if (adapter.getRealCount() > 1) {
                banner2.start()
            }
        }
    }

    override fun getBindingClass(): Class<ItemCard101VhBinding> {
        return ItemCard101VhBinding::class.java
    }
}
