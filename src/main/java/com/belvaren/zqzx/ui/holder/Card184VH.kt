/*
 * Hosts a looping banner of a CardBody's childList, with an animated indicator, and sends slide
 * clicks to the card page. The auto-loop state is stored on the CardBody: a user drag sets
 * isAutoLooper to false, and each bind applies that flag again, so looping stays off for that card
 * after a rebind. bind pauses the banner, pushes data only when Card184Adapter.updateItems reports
 * a change, jumps once to item 1 when asked, and restarts the banner when it has more than one
 * slide.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import androidx.viewpager.widget.ViewPager
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.google.common.collect.Lists
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard184VhBinding
import com.belvaren.zqzx.ui.holder.widget.AnimationIndicatorView
import app.constants.RouterUtils

class Card184VH(itemView: View) : ViewHolderViewBindingWrapper<ItemCard184VhBinding, CardBody>(itemView) {

    /**
     * Created once in init around an empty list. Later data reaches the banner through
     * banner2.setDatas, and this adapter is never replaced.
     */
    val adapter: Card184Adapter

    init {
        var list: ArrayList<CardBody> = Lists.newArrayList()
        adapter = Card184Adapter(list)
        // The banner listener may pass null data, and onBannerClick then does nothing.
        adapter.setOnBannerListener(::onBannerClick)
        getBinding()?.let { binding ->
            binding.banner2
                .setAdapter(adapter)
                .setIndicator(AnimationIndicatorView(itemView.context))
                .setLoopTime(30000)
                .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                        when {

                            // 拖动
                            ViewPager.SCROLL_STATE_DRAGGING == state -> {
                                getBody()?.let {
                                    // Writing the flag to the body, not only to the banner, is
                                    // what keeps looping off after bind calls
                                    // setAutoLoop(body.isAutoLooper).
                                    it.isAutoLooper = false
                                }
                                binding.banner2.setAutoLoop(false)
                            }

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

    private fun onBannerClick(data: CardBody?, position: Int) {
        data?.let {
            RouterUtils.openCardPage(it)
        }
    }

    override fun getBindingClass(): Class<ItemCard184VhBinding> = ItemCard184VhBinding::class.java

    override fun bind(body: CardBody?, position: Int) {
        super.bind(body, position)
        body?.let {
            getBinding()?.let {
                // Stopping before the data update and starting again at the end keep the loop from
                // running while the slides change. With one slide or none, the banner is neither
                // stopped nor started here.
                if (adapter.getRealCount() > 1) it.banner2.stop()
                // Both this call and setDatas replace a null childList with an empty list, so the
                // comparison and the pushed data agree.
                adapter.updateItems(body.childList ?: Lists.newArrayList())
                    .also { isRefresh ->

                        if (isRefresh) it.banner2.setDatas(body.childList ?: Lists.newArrayList<CardBody>())
                        // isRefresh is a one-time request. It is cleared right after the jump to
                        // item 1, so later rebinds of the same body keep the current slide.
                        if (body.isRefresh) {
                            it.banner2.setCurrentItem(1)
                            body.isRefresh = false
                        }

                        it.banner2.setAutoLoop(body.isAutoLooper)
                    }
                // The count is read again here after the possible setDatas call, rather than
                // reusing the result of the check above.
                if (adapter.getRealCount() > 1) it.banner2.start()
            }
        }
    }
}
