/*
 * Shows a card's child list as a looping banner inside a list row, with one lazily built adapter
 * per holder. The init block attaches that adapter to banner2 with a 5000 ms loop time. Each bind
 * sets the top padding, stops the banner, replaces its data only when the adapter reports a
 * change, applies the card's auto-loop flag and starts the banner again. Tapping a banner page
 * sends that child to the companion's onItemClick.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import androidx.viewpager.widget.ViewPager
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.google.common.collect.Lists
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard157Binding
import com.belvaren.zqzx.util.DimensionCache
import app.constants.RouterUtils

class Card157VH(
    val from: String,
    itemView: View
) : ViewHolderViewBindingWrapper<ItemCard157Binding, CardBody>(itemView) {

    /**
     * Created on first access, which is the setAdapter call in init, so it begins with an empty
     * list and gets data only through setDatas in bind.
     */
    private val adapter by lazy {
        val list: ArrayList<CardBody> = Lists.newArrayList()
        Card157Adapter(from, list).also {
            it.setOnBannerListener { body: CardBody?, position: Int ->
                onItemClick(body, position)
            }
        }
    }

    override fun getBindingClass(): Class<ItemCard157Binding> {
        return ItemCard157Binding::class.java
    }

    override fun bind(obj: CardBody?, position: Int) {
        super.bind(obj, position)
        obj?.let { card ->
            binding?.let { binding ->
                // 轮播图卡片：社区tab时顶部padding为0
                if (position == 0 && (from == "COMMUNITY" || from == "COMMUNITY_ZQH" || from == "COMMUNITY_GC")) {
                    binding.clCard.setPadding(
                        binding.clCard.paddingLeft,
                        0,
                        binding.clCard.paddingRight,
                        binding.clCard.paddingBottom
                    )
                } else {
                    binding.clCard.setPadding(
                        binding.clCard.paddingLeft,
                        DimensionCache.instance.dp16,
                        binding.clCard.paddingRight,
                        binding.clCard.paddingBottom
                    )
                }
                // The banner is stopped before its data may change and started again after, each
                // only when the adapter counts more than one item.
                if (adapter.getRealCount() > 1) {
                    binding.banner2.stop()
                }
                // A null childList counts as an empty list, both here and in setDatas below.
                val childList = card.childList ?: Lists.newArrayList()
                val hasData = adapter.isDataChanged(childList)
                if (hasData) {
                    binding.banner2.setDatas(card.childList ?: Lists.newArrayList<CardBody>())
                }
                binding.banner2.setAutoLoop(card.isAutoLooper)
                // A refreshed card moves the banner to item 1 once; clearing the flag keeps later
                // binds of the same card from moving it again.
                if (card.isRefresh) {
                    binding.banner2.setCurrentItem(1)
                    card.isRefresh = false
                }
                if (adapter.getRealCount() > 1) {
                    binding.banner2.start()
                }
            }
        }
    }

    init {
        binding?.let { binding ->
            binding.banner2.setAdapter(adapter)
            binding.banner2.setLoopTime(5000L)
            binding.banner2.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        }
    }

    companion object {
        /**
         * A null body does nothing; otherwise the tapped child, not the outer card, is opened.
         */
        private fun onItemClick(body: CardBody?, position: Int) {
            body?.let {
                RouterUtils.openCardPage(it)
            }
        }
    }
}
