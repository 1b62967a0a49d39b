/*
 * Inflates the empty-comment row, using layout t5 when light is true and u5 otherwise, with the
 * parent's layout params but without attaching it to the parent.
 */
package com.belvaren.zqzx.ui.main.base.comment.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.R

/**
 * 评论空项视图ViewHolder
 */
class CommentEmptyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    companion object {
        fun create(
            parent: ViewGroup,
            light: Boolean
        ): CommentEmptyViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(if (light) R.layout.t5 else R.layout.u5, parent, false)
            return CommentEmptyViewHolder(view!!)
        }
    }
}
