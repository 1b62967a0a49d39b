/*
 * Shows up to four children of a card in four fixed slots, and opens a child's card when its slot
 * is tapped. bindData hides every slot, then fills one slot per child and stores that child as the
 * slot's tag. The click handlers are set once in init and read the tag back when a slot is tapped.
 * Each tap routes through RouterUtils.openCard and is then reported to CdpAutoTrackHelper.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import app.constants.RouterUtils
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard193VhBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class Card193VH(itemView: View) : ViewHolderViewBindingWrapper<ItemCard193VhBinding, CardBody>(
    itemView,
) {
    /**
     * Listeners are attached once per holder. They read the child from the view tag at click time,
     * so a recycled holder opens whatever was bound last.
     */
    init {
        getBinding()?.apply {
            clTwsc.setOnClickListener {
                onTwscClick(it)
            }
            clXxgk.setOnClickListener {
                onXxgkClick(it)
            }
            clZhj.setOnClickListener {
                onZhjClick(it)
            }
            clSc.setOnClickListener {
                onScClick(it)
            }
        }
    }

    override fun getBindingClass(): Class<ItemCard193VhBinding> {
        return ItemCard193VhBinding::class.java
    }

    override fun bindData(
        card: CardBody?,
        position: Int,
    ) {
        super.bindData(card, position)
        getBinding()?.apply {
            // Every slot is reset before filling so a recycled holder never shows slots left over
            // from a card with more children. For example, a two-child card leaves clZhj and clSc
            // hidden. INVISIBLE keeps each slot's space in the layout.
            clTwsc.visibility = View.INVISIBLE
            clXxgk.visibility = View.INVISIBLE
            clZhj.visibility = View.INVISIBLE
            clSc.visibility = View.INVISIBLE
            // The mapping is by index and not by layout order: child 0 fills clXxgk and child 1
            // fills clTwsc. Children past index 3 are ignored, and a null childList leaves all
            // slots hidden.
            card?.childList?.forEachIndexed { index, body ->
                when (index) {
                    0 -> {
                        clXxgk.tag = body
                        clXxgk.visibility = View.VISIBLE
                        tvXxgk.text = body.name
                    }
                    1 -> {
                        clTwsc.tag = body
                        clTwsc.visibility = View.VISIBLE
                        tvTwsc.text = body.name
                    }
                    2 -> {
                        clZhj.tag = body
                        clZhj.visibility = View.VISIBLE
                        tvZhtj.text = body.name
                    }
                    3 -> {
                        clSc.tag = body
                        clSc.visibility = View.VISIBLE
                        tvSc.text = body.name
                    }
                }
            }
        }
    }

    /**
     * Because of the as? cast, a slot whose tag is not a CardBody opens nothing, but the click is
     * still tracked.
     */
    private fun onTwscClick(v: View) {
        (v.tag as? CardBody)?.let {
            RouterUtils.openCard(it)
        }
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onZhjClick(v: View) {
        (v.tag as? CardBody)?.let {
            RouterUtils.openCard(it)
        }
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onXxgkClick(v: View) {
        (v.tag as? CardBody)?.let {
            RouterUtils.openCard(it)
        }
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onScClick(v: View) {
        (v.tag as? CardBody)?.let {
            RouterUtils.openCard(it)
        }
        CdpAutoTrackHelper.trackViewOnClick(v)
    }
}
