/*
 * A RecyclerView item holder that shows a card's video cover, description and duration; bind
 * stores the card so the click listener, registered once in init, opens that card's video and
 * reports the click for tracking.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.constants.RouterUtils
import app.image.ImageLoader
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemChildSubjectVideoBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class SubjectVideoViewHolder(val binding: ItemChildSubjectVideoBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Null until bind runs; a click before then passes a null video to the router.
     */
    private var card: CardBody? = null
    private fun onItemClick(view: View) {
        RouterUtils.openPreVideo(card?.video)
        CdpAutoTrackHelper.trackViewOnClick(view)
    }
    init {
        itemView.setOnClickListener(::onItemClick)
    }

    fun bind(body: CardBody, longestDesc: String?) {
        this.card = body
        ImageLoader.getInstance().displayImage(body.video?.coverUrl, binding.ivCover, ImageLoader.cardOptions())
        binding.tvTitle.text = body.video?.desc
        binding.tvVideoTime.text = body.video?.durationFormat
        // 不可见的占位标题，显示传入的最长描述文本
        binding.tvTitleInvisible.text = longestDesc
    }
}
