/*
 * Feeds a RecyclerView with its own rows kept in items, placed before the comment rows that
 * CommentAdapterWrapper manages. Each entry in items pairs a view type with its data: 1001 for the
 * NewsDetailBody header and 1003 for a NewsRelateBody block. Positions below items.size are served
 * from items. Type lookups for later positions, creation of other view types and binding of other
 * holders all go to the wrapper, which receives this adapter as its CommentView.
 */
package com.belvaren.zqzx.ui.post.video.nom.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import app.comment.CommentAdapterWrapper
import commentview.CommentView
import com.belvaren.zqzx.body.CommentBody
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.body.NewsRelateBody
import com.belvaren.zqzx.databinding.ItemVideoNormHeaderBinding
import com.belvaren.zqzx.ui.post.news.base.adapter.relate.RecommendViewHolder
import com.belvaren.zqzx.ui.post.video.nom.viewholder.VideoHeaderViewHolder

class VideoAdapter(articleId: Long, private val lifecycleScope: LifecycleCoroutineScope) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), CommentView {

    /**
     * Non-comment rows in display order; onBindViewHolder casts the second value back according to
     * the holder class.
     */
    private val items = ArrayList<Pair<Int, Any?>>()

    private val commentAdapter = CommentAdapterWrapper(this, articleId)

    /**
     * The three comment methods only forward to the wrapper; this adapter keeps no copy of the
     * comments.
     */
    override fun setComments(comments: ArrayList<CommentBody>?, hasMore: Boolean) {
        commentAdapter.setComments(comments, hasMore)
    }

    override fun addComments(comments: ArrayList<CommentBody>?, hasMore: Boolean) {
        commentAdapter.addComments(comments, hasMore)
    }

    override fun addComment(comment: CommentBody?, draftCount: Int) {
        commentAdapter.addComment(comment, draftCount)
    }

    /**
     * Counts only the non-comment rows, for example 2 with a header and one related block, not the
     * full item count.
     */
    override fun getCount(): Int {
        return items.size
    }

    override fun getItemCount(): Int {
        return items.size + commentAdapter.itemCount
    }

    override fun getItemViewType(position: Int): Int {
        // The position passed to the wrapper is not shifted by items.size; with 2 items, position
        // 2 is asked of the wrapper as 2.
        return if (items.size > position) items[position].first
        else commentAdapter.getItemViewType(position)
    }

    fun setDetailBody(newDetailBody: NewsDetailBody) {
        // Clearing items and refreshing comments together resets the list to a single header row
        // before the full redraw.
        items.clear()
        commentAdapter.refreshComments()
        items.add(newDetailBody.run {
            Pair(
                1001,
                this
            )
        })
        notifyDataSetChanged()
    }

    fun addRelatedNews(newsRelateBody: NewsRelateBody?) {
        val relatedNews = newsRelateBody?.relatedNews
        // Adds a row only for a non-empty list; a null body, a null list or an empty list leaves
        // items unchanged.
        if (relatedNews.takeUnless {
                null == it
            }?.isEmpty() == false) {
            items.add(newsRelateBody.run {
                Pair(
                    1003,
                    this
                )
            })
            // The new row is the last entry in items but still comes before every comment row;
            // with only the header present it lands at position 1.
            notifyItemInserted(items.size - 1)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch goes by holder class, not view type, so holders the wrapper created fall
        // through to it with the unshifted position.
        when (holder) {
            is VideoHeaderViewHolder -> {
                holder.bindData(items[position].second as NewsDetailBody)
            }
            is RecommendViewHolder -> {
                holder.bindRelateCards((items[position].second as NewsRelateBody).relatedNews)
            }
            else -> {
                commentAdapter.onBindViewHolder(holder, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1001 -> {
                VideoHeaderViewHolder(
                    ItemVideoNormHeaderBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
            1003 -> {
                RecommendViewHolder.create(parent, lifecycleScope)
            }
            else -> {
                commentAdapter.onCreateViewHolder(parent, viewType)
            }
        }
    }

}
