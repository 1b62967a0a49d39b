/*
 * Shows a card's children as a banner that advances every 3000 ms and takes no swipe input. Every
 * tap, on the row or on any page, opens the outer card's own page. bind follows a stop, compare,
 * setDatas, start order through Card159Adapter.hasDataChanged, and starts the loop only when more
 * than one item is held. A page listener turns auto-loop off on both the bound card and the banner
 * once a drag begins.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import androidx.viewpager.widget.ViewPager
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.google.common.collect.Lists
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard159VhBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.constants.RouterUtils

class Card159VH(
    itemView: View
) : ViewHolderViewBindingWrapper<ItemCard159VhBinding, CardBody>(itemView) {

    private val adapter by lazy { 
        val list: ArrayList<CardBody> = Lists.newArrayList()
        Card159Adapter(list).also { 
            // Inside the lazy block this is the holder, which onItemClick needs to read the bound
            // card.
            it.setOnBannerListener { body: CardBody?, position: Int ->
                onItemClick(this, body, position)
            }
        }
    }

    override fun getBindingClass(): Class<ItemCard159VhBinding> {
        return ItemCard159VhBinding::class.java
    }

    override fun bind(obj: CardBody?, position: Int) {
        super.bind(obj, position)
        obj?.let { card ->
            binding?.let { binding ->
                if (adapter.getRealCount() > 1) {
                    binding.banner2.stop()
                }
                val childList = card.childList ?: Lists.newArrayList()
                val hasChanged = adapter.hasDataChanged(childList)
                if (hasChanged) {
                    binding.banner2.setDatas(card.childList ?: Lists.newArrayList<CardBody>())
                }
                if (adapter.getRealCount() > 1) {
                    binding.banner2.start()
                }
            }
        }
    }

    init {
        binding?.let { binding ->
            binding.root.setOnClickListener {
                RouterUtils.openCardPage(getData())
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            binding.banner2.setAdapter(adapter)
            binding.banner2.setLoopTime(3000L)
            binding.banner2.viewPager2.isUserInputEnabled = false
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
                    // Clearing isAutoLooper on the card as well as on the banner keeps the choice
                    // on the data the holder was bound with.
                    if (ViewPager.SCROLL_STATE_DRAGGING == state) {
                        getData()?.let {
                            it.isAutoLooper = false
                        }
                        binding.banner2.setAutoLoop(false)
                    }
                }
            })
        }
    }

    companion object {
        /**
         * body only decides whether to navigate; the page opened is the holder's bound card.
         */
        private fun onItemClick(vh: Card159VH, body: CardBody?, position: Int) {
            body?.let {
                RouterUtils.openCardPage(vh.getData())
            }
        }
    }
}
