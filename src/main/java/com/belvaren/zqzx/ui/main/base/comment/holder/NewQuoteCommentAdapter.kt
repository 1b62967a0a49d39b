/*
 * Shows quoted comments from a caller-owned list in a RecyclerView, optionally cut to the first
 * few followed by an expand row. The expanded flag drives the row count and the view types, and
 * onCreateViewHolder builds the matching holders and wires reply, delete and expand clicks.
 * deleteComment changes that same list before notifying, so changes made from outside need their
 * own notify calls.
 */
package com.belvaren.zqzx.ui.main.base.comment.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui2.ThreadUtils
import cn.bratetia.android.logger.Logger
import com.belvaren.zqzx.body.CommentBody
import com.belvaren.zqzx.databinding.ItemCommentQuoteExpendNewBinding
import com.belvaren.zqzx.databinding.ItemCommentQuoteNewBinding
import com.belvaren.zqzx.ui.holder.ItemDefaultUnknownViewHolder

class NewQuoteCommentAdapter(private val itemList: ArrayList<CommentBody>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Number of comments kept while collapsed; the expand row sits at this position.
     */
    val collapsedCount = 3

    var replyCallback: ((CommentBody) -> Unit)? = null
    var deleteCallback: ((CommentBody, Boolean) -> Unit)? = null

    /**
     * Starts true, so the collapsed layout appears only after a caller sets this to false and
     * refreshes.
     */
    var expanded = true

    override fun getItemCount(): Int {
        // While collapsed, the list shows the first collapsedCount comments plus one expand row,
        // so 3 gives 4 rows. Shorter lists are shown whole, without the expand row.
        return if (expanded || itemList.size <= collapsedCount) itemList.size else collapsedCount + 1
    }

    // 2002: quoted comment item, 2004: "expand" item shown last while collapsed
    override fun getItemViewType(position: Int): Int {
        return if (expanded) {
            2002
        } else {
            if (position == collapsedCount) 2004 else 2002
        }
    }

    /**
     * Removes the first comment equal to body; a null body, or one not in the list, changes
     * nothing.
     */
    fun deleteComment(body: CommentBody?) {
        body ?: return
        val position = itemList.indexOf(body)
        Logger.log("deleteComment , position:${position} , thread:${Thread.currentThread().name}")
        if (position >= 0) {
            itemList.remove(body)
            ThreadUtils.runOnUiThread(this) {
                // While collapsed, a removal can also change the row count and whether the expand
                // row shows, so the whole list is refreshed instead.
                if (expanded) notifyItemRemoved(position) else notifyDataSetChanged()
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The expand row is skipped, so position indexes itemList only for comment rows, which
        // stay below collapsedCount while collapsed.
        if (holder is NewQuoteCommentViewHolder) {
            val comment = itemList[position]
            holder.bind(comment)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {

            2004 -> {
                NewQuoteExpandViewHolder(
                    ItemCommentQuoteExpendNewBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent, false
                    )
                ).apply {
                    // Once expanded, getItemCount returns the full size and every type is 2002, so
                    // everything is redrawn.
                    itemView.setOnClickListener {
                        expanded = true
                        notifyDataSetChanged()
                    }
                }
            }

            2002 -> {
                // Deletes are passed to deleteCallback with the flag set to true; the adapter
                // removes nothing itself.
                NewQuoteCommentViewHolder(
                    ItemCommentQuoteNewBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent, false
                    ),
                    onReplayComment = {
                        replyCallback!!.invoke(it)
                    },
                    onDeleteComment = {
                        deleteCallback?.invoke(it, true)
                    }
                )
            }

            else -> ItemDefaultUnknownViewHolder.create(parent)
        }
    }

}
