/*
 * Shows one draft-regulation item in a list. bind stores the body and fills the title and
 * collection-time text, and the item click passes whichever body was bound last to
 * RouterUtils.openDraftRegulation.
 */
package com.belvaren.zqzx.ui.post.citizens.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.constants.RouterUtils
import com.belvaren.zqzx.body.DraftRegulationBody
import com.belvaren.zqzx.databinding.ItemDraftRequlationBinding

class DraftRegulationViewHolder(
    val binding: ItemDraftRequlationBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Stays null until bind runs, so a click before the first bind passes null to the router.
     */
    private var currentBody: DraftRegulationBody? = null

    init {
        // The listener is registered once per holder and reads currentBody only when clicked, so a
        // recycled holder opens its most recently bound item.
        itemView.setOnClickListener {
            RouterUtils.openDraftRegulation(currentBody)
        }
    }

    fun bind(body: DraftRegulationBody) {
        currentBody = body
        with(binding) {
            tvName.text = body.title
            tvTime.text = "征集时间：${body.displayCollectionTime}"

            // 根据征集是否结束切换按钮
            tvParticipate.visibility =
                if (body.isFinish) View.GONE else View.VISIBLE
            tvSeeDetails.visibility =
                if (body.isFinish) View.VISIBLE else View.GONE
        }
    }
}
