/*
 * Binds a card whose children play in a clickable banner that loops every 3000 ms until the user
 * drags it. One adapter is created in init and kept for the holder's life. Bind stops the banner,
 * swaps the data only on a change, applies a pending refresh and the loop flag, then restarts the
 * banner. Those flags live on the card body, so they last across rebinds of the same card.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import androidx.viewpager.widget.ViewPager
import cn.bratetia.android.library.banner2.indicator.RectangleIndicator
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import app.constants.RouterUtils
import com.google.common.collect.Lists
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard198VhBinding

class Card198VH(itemView: View) :
    ViewHolderViewBindingWrapper<ItemCard198VhBinding, CardBody>(itemView) {
    private val adapter: Card198Adapter

    init {
        adapter = Card198Adapter(Lists.newArrayList())
        // A click on a page opens that page's card; a null card is ignored.
        adapter.setOnBannerListener(::onBannerClick)
        getBinding()?.let {
            it.banner2.setAdapter(adapter)
            it.banner2.setIndicator(RectangleIndicator(it.getRoot().getContext()))
            it.banner2.setLoopTime(3000)
            it.banner2.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    first: Int,
                    secondOffset: Float,
                    third: Int
                ) {
                }

                override fun onPageSelected(page: Int) {}
                override fun onPageScrollStateChanged(state: Int) {
                    // Once the user drags the banner, auto looping stays off
                    if (ViewPager.SCROLL_STATE_DRAGGING == state) {
                        // Writing the flag into the card keeps looping off in later binds, since
                        // bind reads isAutoLooper.
                        getItemData()?.isAutoLooper = false
                        it.banner2.setAutoLoop(false)
                    }
                }
            })
        }
    }

    override fun getBindingClass(): Class<ItemCard198VhBinding> {
        return ItemCard198VhBinding::class.java
    }

    override fun bind(body: CardBody?, position: Int) {
        super.bind(body, position)
        if (null == body) return
        getBinding()?.let { binding ->
            if (adapter.getRealCount() > 1) {
                getBinding()!!.banner2.stop()
            }

            // setDatas is called only when the sizes or the keys by index differ, so an unchanged
            // list is left in place.
            if (adapter.isDataChanged(body.childList ?: Lists.newArrayList())) {
                val arrayList = body.childList ?: Lists.newArrayList()
                binding.banner2.setDatas(arrayList)
            }

            // isRefresh is cleared after use, so the jump to item 1 happens once per refresh
            // request.
            if (body.isRefresh) {
                binding.banner2.setCurrentItem(1)
                body.isRefresh = false
            }

            binding.banner2.setAutoLoop(body.isAutoLooper)
            // A banner with one page or none is not started.
            if (adapter.getRealCount() > 1) {
                binding.banner2.start()
            }

        }
    }

    companion object {
        private fun onBannerClick(body: CardBody?, position: Int) {
            if (null == body) return
            RouterUtils.openCard(body)
        }
    }


}
