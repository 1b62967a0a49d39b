/*
 * Builds one RecyclerView list from fixed header rows for a content item followed by its comments.
 * The header rows live in items as pairs of view type and data: a header row and a web body row
 * are always present, and a reply row appears only when the content has replies. Every position
 * past those rows, and every view type other than 1001, 1003 and 1005, is passed to
 * CommentAdapterWrapper. That wrapper also receives comment updates through the CommentView
 * methods.
 */
package com.belvaren.zqzx.ui.post.citizens.adpater

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CommentBody
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.body.NewsRelateBody
import com.belvaren.zqzx.databinding.ImgtxtNormItemHeaderViewBinding
import com.belvaren.zqzx.databinding.ItemCitizensCallReplyBinding
import com.belvaren.zqzx.ui.post.citizens.viewholder.ReplyViewHolder
import com.belvaren.zqzx.ui.post.news.base.adapter.relate.RecommendViewHolder
import com.belvaren.zqzx.ui.post.news.base.viewholder.ContWebViewHolder
import com.belvaren.zqzx.ui.post.news.base.viewholder.HeaderViewHolder
import app.comment.CommentAdapterWrapper
import app.comments.CommentView

class CitizensCallAdapter(var newsDetail: NewsDetailBody) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CommentView {

    private val commentAdapter = CommentAdapterWrapper(this, newsDetail.contId, 2)

    /**
     * Holds only the header rows; its size is the boundary where comment rows begin.
     */
    var items: ArrayList<Pair<Int, Any?>>

    init {
        items = ArrayList()
        items.add(Pair(1001, newsDetail))
        items.add(Pair(1005, newsDetail.textInfo))
        if (!newsDetail.reply.isNullOrEmpty()) {
            items.add(Pair(1003, newsDetail))
        }
    }

    override fun setComments(comments: ArrayList<CommentBody>?, canLoadMore: Boolean) {
        commentAdapter.setComments(comments, canLoadMore)
    }

    override fun addComments(comments: ArrayList<CommentBody>?, canLoadMore: Boolean) {
        commentAdapter.addComments(comments, canLoadMore)
    }

    override fun addComment(comment: CommentBody?, colNum: Int) {
        commentAdapter.addComment(comment, colNum)
    }

    /**
     * Reports the header row count, not the full item count.
     */
    override fun getCount() = items.size

    /**
     * With a reply row, items.size is 3, so 5 comment items make 8 rows in total and position 3 is
     * the first comment.
     */
    override fun getItemCount() = items.size + commentAdapter.itemCount

    // Positions past the header rows are resolved by the comment list
    override fun getItemViewType(position: Int) = if (items.size > position) {
        items[position].first
    } else {
        commentAdapter.getItemViewType(position)
    }

    /**
     * Header, web body and reply holders all bind from newsDetail rather than from the pair's
     * data, so their position is not read.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            holder.bind(newsDetail)
        } else if (holder is ContWebViewHolder) {
            holder.bind(newsDetail)
        } else if (holder is RecommendViewHolder) {
            val body = items[position].second as NewsRelateBody
            body.relatedNews?.also(holder::bindRelateCards)
        } else if (holder is ReplyViewHolder) {
            holder.bind(newsDetail)
        } else {
            commentAdapter.onBindViewHolder(holder, position)
        }
    }

    /**
     * Comment view types must not be 1001, 1003 or 1005, or those rows would get a header holder
     * instead of the comment adapter's.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        1001 -> HeaderViewHolder(ImgtxtNormItemHeaderViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        1005 -> ContWebViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.e3, parent, false))
        1003 -> ReplyViewHolder(ItemCitizensCallReplyBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        else -> commentAdapter.onCreateViewHolder(parent, viewType)
    }
}
