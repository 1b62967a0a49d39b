/*
 * Shows a post's detail as up to two header cards, the post card first and then the circle card,
 * followed by the comment list. Headers are kept in items as view-type/card pairs, and every later
 * position is delegated to a lazily built CommentAdapterWrapper. The CommentView methods forward
 * to that wrapper. bindDetail fills the headers and passes the comment-enabled flag down to the
 * wrapped comment adapter.
 */
package com.belvaren.zqzx.ui.main.fragment.home.community.dynamic.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.bratetia.android.logger.Logger

import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.CommentBody
import com.belvaren.zqzx.body.DynamicDetailBody
import com.belvaren.zqzx.ui.holder.Card189VH
import com.belvaren.zqzx.ui.main.base.comment.adpater.NormalCommentAdapter
import com.belvaren.zqzx.ui.main.fragment.home.community.dynamic.holder.CardDynamicDetailCircle

import app.comment.CommentAdapterWrapper
import app.comments.CommentView

import java.util.ArrayList

//动态适配器
class DynamicDetailAdapter(val from: String, articleId: Long) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    CommentView {
    /**
     * Each pair holds a negative view type and its card; positions below items.size are headers.
     */
    private val items = arrayListOf<Pair<Int, CardBody>>()
    /**
     * Built on first use of commentAdapter, with this adapter passed in as its host.
     */
    private val lazyCommentAdapter = lazy {
        CommentAdapterWrapper(
            this,
            articleId
        )
    }
    val commentAdapter by lazyCommentAdapter
    override fun addComment(comment: CommentBody?, position: Int) {
        commentAdapter.addComment(comment, position)
    }

    override fun addComments(comments: ArrayList<CommentBody>?, isEnd: Boolean) {
        commentAdapter.addComments(comments,isEnd)
    }

    override fun setComments(comments: ArrayList<CommentBody>?, isEnd: Boolean) {
        commentAdapter.setComments(comments, isEnd)
    }

    /**
     * Reports only the header count, unlike getItemCount.
     */
    override fun getCount() = items.size

    /**
     * Headers plus comment rows; for example, a post card, a circle card and 5 comment rows give
     * 7.
     */
    override fun getItemCount(): Int = items.size + commentAdapter.itemCount

    override fun getItemViewType(position: Int): Int {
        Logger.instance.log("getItemViewType ,position:$position")
        // Header positions return their stored type; later positions go to the comment adapter
        // with the position unchanged.
        return if (items.size > position) items[position].first else commentAdapter.getItemViewType(position)
    }

    fun isEmpty() = items.size == 0

    @SuppressLint("NotifyDataSetChanged")
    fun bindDetail(data: DynamicDetailBody?, commentEnabled: Boolean) {
        val postCard = data?.post
        val circleCard = data?.circle
        if (items.isNotEmpty())
            items.clear()
        // -1000: post card, -1001: circle card
        postCard?.let { items.add(-1000 to it) }
        circleCard?.let { items.add(-1001 to circleCard) }
        commentAdapter.adapter.let {
            // Only a NormalCommentAdapter receives commentEnabled; other adapter types never get
            // the flag.
            if (it is NormalCommentAdapter) {
                it.commentEnabled = commentEnabled
            }
        }
        // A full refresh is used because the header count can change anywhere from 0 to 2, which
        // shifts every comment row.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's type, not the position, picks the branch; these holders are only created
        // for the -1000 and -1001 view types.
        if (holder is Card189VH) {
            holder.bind(items[position].second, position)
        } else if(holder is CardDynamicDetailCircle){
            holder.bind(items[position].second,position)
        } else
            commentAdapter.onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            -1000 -> {
                Card189VH(from, inflater.inflate(R.layout.D4, parent, false))
            }
            -1001 -> {
                CardDynamicDetailCircle(inflater.inflate(R.layout.Y4, parent, false))
            }
            else -> {
                commentAdapter.onCreateViewHolder(parent, viewType)
            }

        }
    }

}
