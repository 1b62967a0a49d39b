/*
 * Feeds a RecyclerView a few article items followed by comment rows. Items added by setDetail and
 * setRelated take the first positions, each keyed by a view type number. Every later position, the
 * comment count and their view holders are delegated to a CommentAdapterWrapper that has this
 * adapter as its CommentView. Comment lists arrive through the CommentView methods and are passed
 * straight to the wrapper. setDetail clears the items, so a related block added before it is lost.
 */
package com.belvaren.zqzx.ui.horizontalvideo.nom.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import app.comment.CommentAdapterWrapper
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CommentBody
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.body.NewsRelateBody
import com.belvaren.zqzx.databinding.ImgtxtNormItemHeaderViewBinding
import com.belvaren.zqzx.ui.post.news.base.adapter.relate.RecommendViewHolder
import com.belvaren.zqzx.ui.post.news.base.viewholder.ContWebViewHolder
import com.belvaren.zqzx.ui.post.news.base.viewholder.HeaderViewHolder
import com.belvaren.zqzx.ui.post.news.base.viewholder.OriginalTextViewHolder
import app.comments.CommentView

class VideoAdapter(articleId: Long, lifecycleScope: LifecycleCoroutineScope): RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    CommentView {

    // items shown before the comments: view type to its data
    private val items = arrayListOf<Pair<Int, Any>>()
    /**
     * The wrapper gets this adapter as its view, and getCount below reports only the item count
     * back to it.
     */
    private val contentAdapter = CommentAdapterWrapper(this, articleId)
    private val lifecycleScope: LifecycleCoroutineScope

    init {
        this.lifecycleScope = lifecycleScope
    }

    /**
     * Counts only the items ahead of the comments, not the comments themselves.
     */
    override fun getCount(): Int {
        return items.size
    }

    override fun setComments(list: ArrayList<CommentBody>?, hasNext: Boolean) {
        contentAdapter.setComments(list, hasNext)
    }

    override fun addComments(list: ArrayList<CommentBody>?, hasNext: Boolean) {
        contentAdapter.addComments(list, hasNext)
    }

    override fun addComment(body: CommentBody?, position: Int) {
        contentAdapter.addComment(body, position)
    }

    /**
     * Example: three items and five rows from the wrapper give eight.
     */
    override fun getItemCount(): Int {
        return items.size + contentAdapter.getItemCount()
    }

    override fun getItemViewType(position: Int): Int {
        // Positions below items.size come from the items; later ones go to the wrapper with the
        // position unchanged, not shifted by items.size.
        return if (items.size > position) {
            return items[position].first
        } else {
            contentAdapter.getItemViewType(position)
        }
    }

    fun setDetail(newDetailBody: NewsDetailBody) {
        // Clearing the items and refreshing the comments first means a second call rebuilds the
        // whole list instead of appending to it.
        items.clear()
        contentAdapter.refreshComments()
        // The header (1001) is always first; 1005 follows only when textInfo is set and 1006 only
        // when originalText is non-empty, so items holds one to three entries.
        items.add(Pair(1001, newDetailBody))
        if (newDetailBody.textInfo != null) {
            items.add(Pair(1005, newDetailBody))
        }
        if(!newDetailBody?.originalText.isNullOrEmpty()) {
            items.add(Pair(1006, newDetailBody))
        }
        notifyDataSetChanged()
    }

    fun setRelated(body: NewsRelateBody?) {
        if (!body?.relatedNews.isNullOrEmpty()) {
            // Appended after whatever setDetail added; with a header and 1005 it lands at index 2,
            // the index passed to notifyItemInserted. Nothing is added when relatedNews is null or
            // empty.
            items.add(Pair(1003, body!!))
            notifyItemInserted(items.size - 1)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's type decides how the item data is cast; a holder of any other type belongs
        // to the wrapper and gets the position unchanged.
        when(holder) {
            is HeaderViewHolder -> holder.bind(items[position].second as NewsDetailBody)
            is ContWebViewHolder -> holder.bind(items[position].second as NewsDetailBody)
            is OriginalTextViewHolder -> holder.bind(items[position].second as NewsDetailBody)
            is RecommendViewHolder -> holder.bindRelateCards((items[position].second as NewsRelateBody).relatedNews)
            else -> {
                contentAdapter.onBindViewHolder(holder, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each number here matches one that setDetail or setRelated adds; any other number is a
        // type from the wrapper.
        return when(viewType) {
            1001 -> {
                HeaderViewHolder(ImgtxtNormItemHeaderViewBinding.inflate(LayoutInflater.from(parent.context), parent, false), 0)
            }
            1005 -> {
                ContWebViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.e3, parent, false))
            }
            1006 -> {
                OriginalTextViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.c3, parent, false))
            }
            1003 -> {
                // The related-news holder gets the lifecycle scope passed to the constructor.
                RecommendViewHolder.create(parent, lifecycleScope)
            }
            else -> {
                contentAdapter.onCreateViewHolder(parent, viewType)
            }
        }
    }
}
