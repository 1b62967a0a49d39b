/*
 * Shows a share target's icon and title in each row and reports taps to an optional listener.
 * Every holder is an inner class, so a click reads the adapter's current listener at the time of
 * the click, not at bind time. When fullWidth is true, each row is stretched to its parent's
 * width. The item list is fixed when the adapter is built, and the adapter exposes no way to
 * change it.
 */
package com.belvaren.zqzx.share.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.databinding.LayoutShareIconTitleBinding
import com.belvaren.zqzx.share.body.ShareIconBody
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class ShareIconAdapter(
    private val itemList: List<ShareIconBody>,
    private val fullWidth: Boolean = false
) :
    RecyclerView.Adapter<ShareIconAdapter.ShareIconViewHolder>() {

    interface ShareIconListener {
        fun onIconClick(body: ShareIconBody, position: Int)
    }

    /**
     * When this is null, a click is only tracked and nothing is reported.
     */
    var listener: ShareIconListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareIconViewHolder {
        val binding =
            LayoutShareIconTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        if (fullWidth) {
            // This edits the layout params that inflate created from the parent, before the row is
            // attached.
            binding.root.layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
        }
        return ShareIconViewHolder(binding)
    }


    override fun getItemCount(): Int = itemList.size

    override fun onBindViewHolder(holder: ShareIconViewHolder, position: Int) {
        holder.bind(itemList[position], position)
    }

    inner class ShareIconViewHolder(private val binding: LayoutShareIconTitleBinding) :
        RecyclerView.ViewHolder(binding.root) {
        var body: ShareIconBody? = null
        /**
         * This stores the position passed at bind time, not the holder's live adapter position.
         */
        var itemPosition = 0

        init {
            itemView.setOnClickListener {
                onItemClick(this, it)
            }
        }

        private fun onItemClick(viewHolder: ShareIconViewHolder, view: View) {
            // A click that arrives before the first bind has no body and reports nothing.
            viewHolder.body?.let {
                listener?.onIconClick(body = it, position = viewHolder.itemPosition)
            }
            CdpAutoTrackHelper.trackViewOnClick(view)
        }

        fun bind(item: ShareIconBody, pos: Int) {
            body = item
            itemPosition = pos
            binding.ivShareIcon.setImageResource(item.iconRes)
            binding.tvShareTitle.text = item.title
        }
    }
}
