/*
 * Binds a card that lists its users in a linear list and offers a "more" link. The click listener
 * is attached once in init. It opens the contract reporter page and records the click for
 * tracking. Each bind installs a fresh layout manager and child adapter over the card's user list.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.constants.RouterUtils
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard197VhBinding
import com.belvaren.zqzx.ui.holder.component197.Card197ChildAdapter
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class Card197VH(itemView: View) :
    ViewHolderViewBindingWrapper<ItemCard197VhBinding, CardBody>(itemView) {

    init {
        getBinding()?.let {
            // tvMore is nullable on the binding, so the listener is attached only when that view
            // exists.
            it.tvMore?.setOnClickListener { v -> onMoreClick(v) }
        }
    }

    override fun getBindingClass(): Class<ItemCard197VhBinding> {
        return ItemCard197VhBinding::class.java
    }

    override fun bind(body: CardBody?, position: Int) {
        super.bind(body, position)
        getBinding()?.let { binding ->
            body?.let {
                binding.recyclerView.layoutManager = LinearLayoutManager(itemView.context)
                val data = body.userList ?: ArrayList()
                // A null user list is replaced by an empty one, so the adapter always gets a list.
                binding.recyclerView.adapter = Card197ChildAdapter(data)
            }
        }
    }

    companion object {

        private fun onMoreClick(view: View) {
            RouterUtils.openContractReporter()
            CdpAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
