/*
 * Binds a card that shows its children in an auto-looping banner with a rectangle indicator and
 * puts the card name in the title. The banner is set up once in init with the lazily built
 * adapter, a 5000 ms loop time and a page listener whose callbacks are empty. Each bind then sets
 * the title and passes the card's child list to the banner.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import androidx.viewpager.widget.ViewPager
import cn.bratetia.android.library.banner2.indicator.RectangleIndicator
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.google.common.collect.Lists
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard196VhBinding

class Card196VH(itemView: View) :
    ViewHolderViewBindingWrapper<ItemCard196VhBinding, CardBody>(itemView) {
    /**
     * Built on first access from the item held at that moment. With no item, or no child list, it
     * starts from an empty list.
     */
    val adapter by lazy { createAdapter(this) }

    init {
        getBinding()?.let {
            it.banner2.setAdapter(adapter)
            it.banner2.setIndicator(RectangleIndicator(it.getRoot().getContext()))
            it.banner2.setLoopTime(5000)
            it.banner2.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    first: Int,
                    secondOffset: Float,
                    third: Int
                ) {
                }

                override fun onPageSelected(page: Int) {}
                override fun onPageScrollStateChanged(state: Int) {}
            })
        }
    }

    override fun getBindingClass(): Class<ItemCard196VhBinding> {
        return ItemCard196VhBinding::class.java
    }

    override fun bind(body: CardBody?, position: Int) {
        super.bind(body, position)
        getBinding()?.let {
            body?.let {
                getBinding()!!.commentTitle.text = body.name

                // A null child list becomes an empty list, so the banner gets no pages instead of
                // null.
                val arrayList = body.childList ?: Lists.newArrayList()
                getBinding()!!.banner2.setDatas(arrayList)
            }
        }

    }

    companion object {
        private fun createAdapter(vh: Card196VH): Card196Adapter {
            val body = vh.getItemData()
            val list = body?.childList ?: ArrayList()
            return Card196Adapter(list)
        }
    }
}
