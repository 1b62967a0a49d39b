/*
 * Shows a comment list in a RecyclerView whose rows are either CommentBody objects or marker pairs
 * for the title, empty and footer rows. setComments, addComments, addComment and removeComment
 * change the shared items list. They then notify the wrapping adapter when one is given, or this
 * adapter otherwise, and push the new comment count to the title holder and countListener. Row
 * taps open a comment input fragment whose success callback feeds back into these methods, and the
 * row menu leads to a dialog whose action calls the controller's delete request.
 */
package com.belvaren.zqzx.ui.main.base.comment.adpater

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.util2.ActivityUtils
import app.comment.CommentAdapterWrapper
import app.comments.CommentView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.dialog.CompatDialog
import com.belvaren.zqzx.body.CommentBody
import com.belvaren.zqzx.databinding.ItemCommentContentNewBinding
import com.belvaren.zqzx.ui.holder.ItemDefaultUnknownViewHolder
import com.belvaren.zqzx.ui.holder.NoMoreFooterViewHolder
import com.belvaren.zqzx.ui.main.base.comment.controller.CommentController
import com.belvaren.zqzx.ui.main.base.comment.holder.CommentEmptyViewHolder
import com.belvaren.zqzx.ui.main.base.comment.holder.CommentTitleViewHolder
import com.belvaren.zqzx.ui.main.base.comment.holder.NewCommentContentViewHolder
import com.belvaren.zqzx.ui.main.base.comment.input.CommentInputFragment
import com.belvaren.zqzx.ui.main.fragment.home.community.dynamic.DynamicDetailActivity
import app.throttle.Throttle
import app.lifecycle.ToastUtils

/**
 * Each marker pair carries one of these values as its first element, and getItemViewType returns
 * it as the row's view type.
 */
private const val VIEW_TYPE_FOOTER = 1002
private const val VIEW_TYPE_EMPTY = 2000
private const val VIEW_TYPE_TITLE = 2001
private const val VIEW_TYPE_COMMENT = 2002

class NormalCommentAdapter(
    private val wrappedAdapter: CommentAdapterWrapper? = null,
    private val hasTitle: Boolean = false,
    private val objId: Long,
    private val sourceType: Int = 0
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    CommentView {

    /**
     * Kept from onCreateViewHolder so that count changes reach the visible title row without
     * rebinding it.
     */
    private var titleHolder: CommentTitleViewHolder? = null
    var countListener: ((count: Int) -> Unit)? = null
    var context: Context? = null
    var canCommentProvider: (() -> Boolean)? = null

    private val tag = "NormalCommentAdapter"
    private val items = arrayListOf<Any>()
    /**
     * Pair equality is by value, so contains and remove on items match any pair with the same view
     * type and an equal string.
     */
    private val emptyItem = VIEW_TYPE_EMPTY to ""
    private val titleItem = VIEW_TYPE_TITLE to ""
    private val footerItem = VIEW_TYPE_FOOTER to ""

    /**
     * Created on first use and released in onDetachedFromRecyclerView.
     */
    private val commentController by lazy { CommentController(null) }

    /**
     * Checked only by the empty row's click handler.
     */
    var commentEnabled = true

    fun showCommentInput(
        body: CommentBody? = null,
        holder: NewCommentContentViewHolder? = null
    ) {
        // A null provider lets input proceed; only an explicit false blocks it.
        if (canCommentProvider?.invoke() == false) return

        val topActivity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return
        if (topActivity.isFinishing || topActivity.isDestroyed) return
        // Adding a fragment after state is saved would throw, and an existing "comment" fragment
        // means an input is already open, so both cases skip showing another one.
        val canAdd = topActivity.supportFragmentManager.isStateSaved.not() &&
                topActivity.supportFragmentManager.findFragmentByTag("comment") == null
        if (!canAdd) return
        CommentInputFragment.newInstance().apply {
            // On this activity the adapter's objId is always used and no reply type is set;
            // elsewhere the comment's own objId wins when a comment is given.
            if (topActivity is DynamicDetailActivity) {
                setData(objId, body)
            } else {
                setData(body?.objId ?: objId, body)
                setReplyType(sourceType)
            }
            setCallbacks(
                onSuccess = { data ->
                    if (holder != null) {
                        holder.addChildComment(data)
                    } else {
                        // 之前是空评论，先清空再添加
                        if (items.contains(emptyItem) && data != null) {
                            arrayListOf<CommentBody>().run {
                                add(data)
                                setComments(this, false)
                            }
                        } else {
                            addComment(data, 0)
                        }
                    }
                },
                onError = {
                }
            )
        }.showComment(topActivity.supportFragmentManager)
    }

    override fun setComments(list: ArrayList<CommentBody>?, hasMore: Boolean) {
        // The old size is taken before clearing so the wrapper can be told how many rows went
        // away.
        val rawCount = items.size
        items.clear()
        wrappedAdapter?.notifyItemRangeRemoved(0, rawCount)

        // The title marker goes in only when hasTitle is false. Example: three comments with
        // hasMore false and hasTitle false give title, three comments and footer, so five rows are
        // inserted at 0.
        if (!hasTitle) items.add(titleItem)
        if (!list.isNullOrEmpty()) {
            items.addAll(list)
            if (!hasMore) items.add(footerItem)
        } else {
            items.add(emptyItem)
        }

        wrappedAdapter?.run {
            notifyItemRangeInserted(0, items.size)
        } ?: run {
            @Suppress("NotifyDataSetChanged")
            notifyDataSetChanged()
        }
        val count = getCommentCount()
        titleHolder?.setCount(count)
        countListener?.invoke(count)
    }

    override fun addComments(list: ArrayList<CommentBody>?, hasMore: Boolean) {
        if (list.isNullOrEmpty()) return
        // New rows are announced from the old end position. Example: title, c1, c2 plus two new
        // comments with hasMore false become title, c1, c2, n1, n2, footer, and 3 rows are
        // inserted at position 3.
        val rawCount = itemCount

        val totalAdded = list.size
        items.addAll(list)

        // Any earlier footer is dropped so at most one remains, and it is re-added at the end only
        // when no more pages follow.
        items.remove(footerItem)
        var added = totalAdded
        if (!hasMore) {
            items.add(footerItem)
            added += 1
        }
        wrappedAdapter?.run {
            notifyItemRangeInserted(rawCount, added)
        } ?: run {
            @Suppress("NotifyDataSetChanged")
            notifyDataSetChanged()
        }
        val count = getCommentCount()
        titleHolder?.setCount(count)
        countListener?.invoke(count)
    }

    override fun addComment(body: CommentBody?, index: Int) {
        if (body == null) return
        // With no comments yet, a full rebuild swaps the empty marker for real rows instead of
        // inserting beside it.
        if (isEmptyState()) {// 从0条变为1条
            arrayListOf<CommentBody>().run {
                add(body)
                setComments(this, false)
            }
            return
        }
        // A negative index inserts at position 1, right after the first row, without checking for
        // a title.
        if (index < 0) {
            items.add(1, body)
            wrappedAdapter?.notifyItemRangeInserted(1, 1) ?: notifyItemInserted(1)
        } else {
            // The offset skips the title marker. Example: with the title present, index 0 gives
            // realIndex 1.
            val offset = if (items.contains(titleItem)) 1 else 0
            val realIndex = index + offset
            items.add(realIndex, body)
            wrappedAdapter?.notifyItemRangeInserted(realIndex, 1) ?: notifyItemInserted(realIndex)
        }
        val count = getCommentCount()
        titleHolder?.setCount(count)
        countListener?.invoke(count)
    }

    override fun getCount(): Int {
        // Delegates to the wrapper and is 0 when none is given.
        return wrappedAdapter?.getCount() ?: 0
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        items[position].run {
            if (this is CommentBody) return VIEW_TYPE_COMMENT

            if (this is Pair<*, *>) {
                // Marker pairs hold an Int view type first; any other item falls to the default
                // type and gets the unknown holder.
                return first as Int
            }
            return super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only comment and title rows bind data; empty, footer and unknown rows have nothing to
        // bind.
        if (holder is NewCommentContentViewHolder) {
            return holder.bind(items[position] as CommentBody)
        }
        if (holder is CommentTitleViewHolder) {
            holder.setCount(getCommentCount())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The first parent's context is kept for the more-options dialog.
        context ?: run { context = parent.context }
        return when (viewType) {
            VIEW_TYPE_EMPTY -> CommentEmptyViewHolder.create(parent, hasTitle).also {
                it.itemView.setOnClickListener {
                    if (!commentEnabled) {
                        ToastUtils.show("审核中，暂不支持评论")
                        return@setOnClickListener
                    }
                    showCommentInput()
                }
            }

            VIEW_TYPE_FOOTER -> NoMoreFooterViewHolder.create(parent)

            VIEW_TYPE_TITLE -> {
                CommentTitleViewHolder.create(parent).also {
                    titleHolder = it
                }!!
            }

            VIEW_TYPE_COMMENT -> {
                val holder = NewCommentContentViewHolder(
                    ItemCommentContentNewBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    ),
                )
                holder.itemClickListener = {
                    showCommentInput(it, holder)
                }
                // The second argument reaches showMoreDialog as canDelete.
                holder.menuActionListener = { it, isMine ->
                    showMoreDialog(it, isMine, holder)
                }
                holder
            }

            else -> ItemDefaultUnknownViewHolder.create(parent)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        commentController.onDestroy()
    }

    fun isEmptyState(): Boolean {
        // At most two rows with no CommentBody among them, such as title plus empty marker, count
        // as empty; an empty list also counts.
        if (items.size <= 2) {// 头部+尾部
            items.forEach {
                if (it is CommentBody) return false
            }
            return true
        }
        return false
    }

    /**
     * Returns the live list, so changes made through it send no notifications.
     */
    fun getItems() = items

    fun clearItems() {
        // Clears without notifying any adapter.
        items.clear()
    }

    fun getCommentCount(): Int {
        return if (items.isEmpty()) 0
        else items.count { it is CommentBody }
    }

    private fun removeComment(body: CommentBody?) {
        if (body == null) return
        // The position is taken before removal because the notification needs the old index.
        val index = items.indexOf(body)
        if (index < 0) return
        items.remove(body)
        // When only markers remain, the list is rebuilt with an empty marker; the wrapper gets the
        // single removal first, then setComments announces the rebuild.
        if (isEmptyState()) {
            wrappedAdapter?.run {
                notifyItemRemoved(index)
            }
            setComments(arrayListOf(), false)
            return
        }
        wrappedAdapter?.run {
            notifyItemRemoved(index)
        } ?: run {
            notifyItemRemoved(index)
        }
    }

    fun showMoreDialog(
        body: CommentBody,
        canDelete: Boolean,
        holder: NewCommentContentViewHolder
    ) {
        // Repeated taps for the same comment inside the throttle window are ignored.
        if (Throttle.isThrottled(body)) return

        val dialog = CompatDialog(context, R.style.u)
        dialog.setContentView(R.layout.y0)
        dialog.findViewById<View>(R.id.Z0)?.setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.Zf)?.setOnClickListener {
            dialog.dismiss()
            // The canDelete flag from the row menu passes through unchanged and decides how a
            // successful result is applied.
            reportComment(body, holder, canDelete)

        }
        dialog.show()
    }

    fun reportComment(
        body: CommentBody,
        holder: NewCommentContentViewHolder,
        canDelete: Boolean
    ) {
        // The returned message is shown whether or not the request succeeded; on success,
        // canDelete true updates the row's child comments in place, otherwise the comment row is
        // removed from the list.
        commentController.deleteComment(body.commentId) { success, msg ->
            ToastUtils.show(msg)
            if (success) {
                if (canDelete)
                    holder.updateChildComment(body)
                else removeComment(body)
            }
        }
    }
}
