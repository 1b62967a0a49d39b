/*
 * Holds the header row of the comment list, built from ItemCommentTitleNewBinding. create inflates
 * it against the parent without attaching it, and the public binding lets callers reach its views.
 */
package com.belvaren.zqzx.ui.main.base.comment.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.databinding.ItemCommentTitleNewBinding

/**
 * 评论标题视图ViewHolder
 */
class CommentTitleViewHolder(
    val binding: ItemCommentTitleNewBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun setCount(count: Int) {
    }

    companion object {
        fun create(parent: ViewGroup): CommentTitleViewHolder {
            return CommentTitleViewHolder(
                ItemCommentTitleNewBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
        }
    }
}
