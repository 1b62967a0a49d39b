/*
 * Renders a CardBody as a titled card with a nested vertical list. The header shows a title and an
 * optional "more" link, and the card's userList goes to a Card176Adapter. The listener, layout
 * manager and adapter are wired once at construction. Each bindItem call then refreshes the header
 * and list, so a recycled holder keeps one adapter.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.google.common.collect.Lists
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCardCommonTitleVhBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class Card176VH constructor(
    val cardId: String? = null,
    val onMoreClick: ((chatType: Int) -> Unit)? = null,
    itemView: View
) : ViewHolderViewBindingWrapper<ItemCardCommonTitleVhBinding, CardBody>(itemView) {

    /**
     * The init block reads this, so it is created at construction and stays with the holder for
     * its lifetime.
     */
    private val adapter by lazy { Card176Adapter(cardId) }

    init {
        getBinding()?.apply {
            includedTitle.tvCommonMore.setOnClickListener {
                // Sibling holders in this package pass 3 and 4 here, so this argument is what sets
                // this card apart for a shared callback.
                onMoreClick?.invoke(2)
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            recyclerView.layoutManager = LinearLayoutManager(root.context)
            recyclerView.adapter = adapter
        }
    }

    override fun viewBindingClass() = ItemCardCommonTitleVhBinding::class.java

    override fun bindItem(body: CardBody?, position: Int) {
        super.bindItem(body, position)
        // A null body changes nothing, so the views keep whatever the previous binding set.
        body?.let { item ->
            getBinding()?.apply {
                includedTitle.tvCommonMore.visibility =
                    if (item.hasMore == true) View.VISIBLE else View.GONE
                // Uses name when title is null or empty. For example, title "" and name "Hot"
                // shows "Hot".
                includedTitle.tvCommonTitle.text = if (item.title.isNullOrEmpty()) {
                    item.name
                } else item.title
                // A missing list becomes empty so that rows from a previous binding are cleared.
                adapter.setItems(item.userList ?: Lists.newArrayList())
            }
        }
    }
}
