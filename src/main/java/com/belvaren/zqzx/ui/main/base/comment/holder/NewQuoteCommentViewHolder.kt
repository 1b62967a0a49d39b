/*
 * Shows one quoted comment and turns taps on it into reply, delete, copy and detail actions. bind
 * stores the comment and fills the praise control, the time and location line and the text. The
 * listeners set up in init read that stored comment when clicked, so they do nothing before the
 * first bind. Reply and delete go out through the two constructor callbacks, while copying and
 * opening the detail are done here. The more menu is rebuilt on every tap, and a check on the
 * comment's userInfo picks which item set it has.
 */
package com.belvaren.zqzx.ui.main.base.comment.holder

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.constants.RouterUtils
import app.lifecycle.ToastUtils
import app.ui.CommentTextHelper2
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CommentBody
import com.belvaren.zqzx.databinding.ItemCommentQuoteNewBinding
import com.belvaren.zqzx.util.ClipboardUtils
import com.belvaren.zqzx.util.ValueChecks
import com.sc.framework.component.popup.PopupMenuWindow

class NewQuoteCommentViewHolder(
    val binding: ItemCommentQuoteNewBinding,
    private val onReplayComment: ((CommentBody) -> Unit),
    private val onDeleteComment: ((CommentBody) -> Unit),
) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Latest bound comment; it is replaced on each bind as the holder is recycled.
     */
    var comment: CommentBody? = null
    /**
     * Keeps the latest popup so its item listener can dismiss it after a choice.
     */
    private var popupMenu: PopupMenuWindow? = null

    init {
        binding.moreMenu.setOnClickListener {
            showMoreMenu(it)
        }

        binding.replyComment.setOnClickListener {
            comment?.let { commentBody -> onReplayComment.invoke(commentBody) }
        }

    }

    fun bind(comment: CommentBody) {
        this.comment = comment
        binding.commentPostPraise.setCommentObject(comment)
        // The time line is hidden when pubTime is null or empty, although its text is still set; a
        // missing ipLocation falls back to a fixed text.
        binding.time.isVisible = !comment.pubTime.isNullOrEmpty()
        binding.time.text = "${comment.pubTime} · ${comment.ipLocation ?: "未知"}"
        binding.userComment.isVisible = !comment.content.isNullOrEmpty()
        // The trailing lambda makes the helper's reply action reply to the comment bound here.
        CommentTextHelper2.bindComment(
            itemView.context, binding.userComment,
            binding.commentExpandMore, comment
        ) {
            onReplayComment.invoke(comment)
        }
    }

    @SuppressLint("RestrictedApi")
    fun showMoreMenu(anchor: View) {
        val current = comment ?: return
        // Captures the comment when the menu is built, so a rebind while the popup is open does
        // not change which comment the items act on.
        val bindComment = { current }
        // If the userInfo check fails, menu a handles positions 0 to 2 as reply, copy and open
        // detail; otherwise menu b handles them as delete, reply and copy.
        if (!ValueChecks.isUserBodyIdValid(bindComment.invoke().userInfo)) {
            popupMenu = PopupMenuWindow(
                itemView.context,
                R.menu.a,
                MenuBuilder(itemView.context)
            ).apply {
                setOnPopupItemClickListener { _, position ->
                    when (position) {
                        0 -> {
                            onReplayComment.invoke(bindComment.invoke())
                        }

                        1 -> {
                            // Copies the comment's content and confirms with a toast.
                            ClipboardUtils.copyText(bindComment.invoke().content)
                            ToastUtils.show(R.string.b2)
                        }

                        2 -> {
                            // Detail is opened with the comment id turned into a string.
                            RouterUtils.openCommentDetail(bindComment.invoke().commentId.toString())
                        }
                    }
                    // Runs for every position, including ones not handled above.
                    popupMenu?.dismiss()
                }
            }
        } else {
            popupMenu = PopupMenuWindow(
                itemView.context,
                R.menu.b,
                MenuBuilder(itemView.context)
            ).apply {
                setOnPopupItemClickListener { _, position ->
                    when (position) {
                        0 -> {
                            // Deletion only goes to the callback; removing the row is up to
                            // whoever handles it.
                            onDeleteComment.invoke(bindComment.invoke())
                        }

                        1 -> {
                            onReplayComment.invoke(bindComment.invoke())
                        }

                        2 -> {
                            ClipboardUtils.copyText(bindComment.invoke().content)
                            ToastUtils.show(R.string.b2)
                        }

                    }
                    popupMenu?.dismiss()
                }
            }
        }
        // The popup is anchored to the view that was tapped.
        popupMenu?.show(anchor)
    }

}
