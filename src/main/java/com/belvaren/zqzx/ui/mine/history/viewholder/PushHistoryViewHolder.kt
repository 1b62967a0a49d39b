/*
 * Shows one pushed card as a list row: bind copies the item's name, summary and time into the row
 * and remembers the item, and the click listener set once at construction opens that remembered
 * card.
 */
package com.belvaren.zqzx.ui.mine.history.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.constants.RouterUtils
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemPushHistoryBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class PushHistoryViewHolder(
    val binding: ItemPushHistoryBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Replaced on every bind, so a recycled row always opens the item it currently shows.
     */
    var card: CardBody? = null

    private fun handleClick(view: View) {
        RouterUtils.openCardPage(card)
        CdpAutoTrackHelper.trackViewOnClick(view)
    }

    fun bind(item: CardBody, hiddenLine: Boolean) {
        card = item
        binding.run {
            pushTitle.text = item.name
            pushTitle.visibility = if (item.name.isNullOrEmpty()) View.GONE else View.VISIBLE
            pushSummary.text = item.summary
            pushTime.text = item.pubTime
            oneLine.visibility = if (hiddenLine) View.GONE else View.VISIBLE
        }
    }

    init {
        itemView.setOnClickListener { handleClick(it) }
    }
}
