/*
 * Shows each comment of the given list as one line of text. It reports the adapter position of
 * each row that becomes visible, so the owner can track how far the viewer has read.
 */
package com.belvaren.zqzx.ui.live.content.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.body.CommentBody
import com.belvaren.zqzx.databinding.ItemLiveMessageBinding

/** The live room's message list: each comment as "name：text"; tells the attach listener each row that comes into view. */
class LiveMessageAdapter(private val messages: List<CommentBody>) :
    RecyclerView.Adapter<LiveMessageAdapter.Holder>() {

    /**
     * Optional. With no listener, attach events are ignored.
     */
    private var attachListener: ((Int) -> Unit)? = null

    class Holder(val binding: ItemLiveMessageBinding) : RecyclerView.ViewHolder(binding.root)

    fun setAttachListener(listener: (Int) -> Unit) {
        attachListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemLiveMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Reads the list it was given on each bind, so whoever changes that list must call the
        // notify methods.
        val message = messages[position]
        val name = message.userInfo?.nickname
        // A missing or empty nickname shows only the content. With a name, a null content becomes
        // empty, so "Ann" with no text shows "Ann：".
        holder.binding.tvContent.text = if (name.isNullOrEmpty()) message.content else "$name：${message.content ?: ""}"
    }

    override fun getItemCount() = messages.size

    override fun onViewAttachedToWindow(holder: Holder) {
        super.onViewAttachedToWindow(holder)
        // bindingAdapterPosition can be RecyclerView.NO_POSITION (-1) when the holder has no
        // position. The listener receives that value as it is.
        attachListener?.invoke(holder.bindingAdapterPosition)
    }
}
