/*
 * Holds one tag row's binding and shows the tag's value as the row's text. The adapter calls bind
 * for each position.
 */
package com.belvaren.zqzx.ui.dialog.feedback

import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.body.RecTagBody
import com.belvaren.zqzx.databinding.DialogNewsFeedbackTextBinding

class NewsFeedbackViewHolder(val binding: DialogNewsFeedbackTextBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(recTagBody: RecTagBody) {
        binding.name.text = recTagBody.tagValue
    }
}
