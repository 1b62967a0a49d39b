/*
 * Binds one parent comment row: avatar, name, badge, text, time and location, praise control, and
 * a nested list of child replies. The click handlers are registered once in init and read the
 * comment field at click time, so they always act on whatever bind last stored. The more-menu
 * opens one of two popup menus, depending on ValueChecks.isUserBodyIdValid, and routes the item
 * index to the two listeners, copy or report. bind copies both listeners into the child adapter,
 * so they must be set before bind is called.
 */
package com.belvaren.zqzx.ui.main.base.comment.holder

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.view.menu.MenuBuilder
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CommentBody
import com.belvaren.zqzx.databinding.ItemCommentContentNewBinding
import com.belvaren.zqzx.util.ClipboardUtils
import com.belvaren.zqzx.util.ValueChecks
import com.sc.framework.component.popup.PopupMenuWindow
import app.image.ImageLoader
import app.constants.RouterUtils
import app.lifecycle.ToastUtils

/**
 * 评论内容（父回复）视图ViewHolder
 */
class NewCommentContentViewHolder(
    val binding: ItemCommentContentNewBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Null until the first bind, and until then every click handler does nothing.
     */
    private var comment: CommentBody? = null
    /**
     * Invoked from the card click and from menu items, and passed to the child adapter as its
     * replyCallback.
     */
    var itemClickListener: ((CommentBody) -> Unit)? = null
    /**
     * Called with false from the first item of the own-comment menu, and passed to the child
     * adapter as its deleteCallback.
     */
    var menuActionListener:
        ((CommentBody, Boolean) -> Unit)? = null

    /**
     * Null whenever the bound comment has no children. addChildComment relies on this to decide
     * between a full rebind and a refresh.
     */
    private var quoteAdapter: NewQuoteCommentAdapter? = null

    init {

        binding.run {

            // 用户头像。
            userIcon.setOnClickListener {
                comment?.userInfo?.let {
                    RouterUtils.openPersonalHomeByBody(
                        it
                    )
                }
            }

            // 用户名称。
            userName.setOnClickListener {
                comment?.userInfo?.let {
                    RouterUtils.openPersonalHomeByBody(
                        it
                    )
                }
            }

            // 评论内容卡片。
            commentCardLayout.setOnClickListener {
                comment?.let { itemClickListener?.invoke(it) }
            }

            // 评论更多菜单。
            moreMenuContainer.setOnClickListener { showMoreMenu(it) }

            // 查看跟多评论。
            commentExpandMore.setOnClickListener { }
        }
    }

    @SuppressLint("RestrictedApi")
    private fun showMoreMenu(view: View) {
        // The comment is captured here, so a rebind while the popup is open does not change which
        // comment the items act on.
        val current = comment ?: return
        if (ValueChecks.isUserBodyIdValid(comment!!.userInfo)) {
            // 评论是用户自己的。
            val popup = PopupMenuWindow(
                itemView.context,
                R.menu.b,
                MenuBuilder(itemView.context)
            )
            popup.setOnPopupItemClickListener { v, which ->
                onOwnMenuItemClick(popup, v, which, current)
            }
            popup.show(binding.userComment)
        } else {
            // 评论不是用户。
            val popup = PopupMenuWindow(
                itemView.context,
                R.menu.a,
                MenuBuilder(itemView.context)
            )
            popup.setOnPopupItemClickListener { v, which ->
                onOtherMenuItemClick(popup, v, which, current)
            }
            popup.show(binding.userComment)
        }
    }

    private fun onOwnMenuItemClick(popup: PopupMenuWindow, v: View, which: Int, comment: CommentBody?) {
        // Own-comment menu indices: 0 calls menuActionListener, 1 calls itemClickListener, 2
        // copies the content and shows a toast.
        when (which) {
            0 -> comment?.let { menuActionListener?.invoke(it, false) }
            1 -> comment?.let { itemClickListener?.invoke(it) }
            2 -> {
                ClipboardUtils.copyText(comment!!.content)
                ToastUtils.showShort(R.string.b2)
            }

            else -> {}
        }
        // Runs for every index, including unknown ones, so the popup always closes after a click.
        popup.dismiss()
    }

    private fun onOtherMenuItemClick(popup: PopupMenuWindow, v: View, which: Int, comment: CommentBody?) {
        // Other-user menu indices: 0 calls itemClickListener, 1 copies the content, 2 opens the
        // report page for this comment's commentId.
        when (which) {
            0 -> comment?.let { itemClickListener?.invoke(it) }
            1 -> {
                ClipboardUtils.copyText(comment!!.content)
                ToastUtils.showShort(R.string.b2)
            }

            2 -> RouterUtils.openReport(comment!!.commentId)

            else -> {}
        }
        popup.dismiss()
    }

    fun updateChildComment(comment: CommentBody?) {
        // Does nothing when no child adapter exists.
        quoteAdapter?.deleteComment(comment)
    }

    /**
     * Appends the reply to the parent model's own childList, so a later rebind of the same parent
     * still shows it. Nothing happens if no parent is bound or the reply is null.
     */
    fun addChildComment(comment: CommentBody?) {

        this.comment?.let { parent ->

            comment?.let {
                if (null == parent.childList) {
                    parent.childList = arrayListOf()
                }
                parent.childList!!.add(it)
                // For a parent with no children, for example, the list is created with one entry
                // and quoteAdapter is still null, so bind builds the adapter. After that, further
                // replies only trigger a refresh.
                if (null == quoteAdapter) {
                    bind(parent)
                } else {
                    quoteAdapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    fun bind(comment: CommentBody) {
        this.comment = comment

        ImageLoader.getInstance().displayImage(
            comment.userInfo?.pic, binding.userIcon, ImageLoader.errorOptions()
        )
        binding.userName.text = comment.userInfo?.nickname
        binding.userVip.visibility =
            if (ValueChecks.isAuthenticated(comment.userInfo)) View.VISIBLE else View.GONE
        binding.userComment.text = comment.content
        // The expand control is hidden on every bind.
        binding.commentExpandMore.visibility = View.GONE
        // Shows the publish time and IP location joined by " · ", with a fixed fallback text when
        // the location is null.
        binding.time.text = "${comment.pubTime} · ${comment.ipLocation ?: "未知"}"
        binding.commentPostPraise.setCommentObject(comment)

        // 根据是否有子评论加载子适配器。
        if (comment.childList.isNullOrEmpty()) {
            binding.recyclerView.visibility = View.GONE
            binding.recyclerView.adapter = null
            quoteAdapter = null
        } else {
            setupRecyclerView()
            binding.recyclerView.visibility = View.VISIBLE
            quoteAdapter =
                NewQuoteCommentAdapter(comment.childList!!)
            // The listeners are copied at bind time. Reassigning them later does not reach the
            // current adapter until the next bind.
            quoteAdapter!!.replyCallback = this.itemClickListener
            quoteAdapter!!.deleteCallback = this.menuActionListener
            binding.recyclerView.setAdapter(quoteAdapter)
        }
    }

    /**
     * Runs on every bind that has children, installing a new LinearLayoutManager each time.
     */
    private fun setupRecyclerView() {
        binding.recyclerView.run {
            isFocusableInTouchMode = false
            // Nested scrolling is turned off so the inner list does not scroll on its own inside
            // the outer list.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(itemView.context)
            itemAnimator?.let {
                if (it is DefaultItemAnimator) {
                    it.run {
                        // All item animations are zeroed, so notifyDataSetChanged and rebinding
                        // update the replies without any animation.
                        supportsChangeAnimations = false
                        addDuration = 0L
                        moveDuration = 0L
                        changeDuration = 0L
                        removeDuration = 0L
                    }
                }
            }
        }
    }
}
