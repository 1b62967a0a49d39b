/*
 * Shows one news article as a single RecyclerView list: a fixed run of article rows, then the
 * comment rows kept by contentAdapter. The constructor builds items as (view type, payload) pairs,
 * adding each optional row only when its data is present, in a fixed order. getItemViewType,
 * onCreateViewHolder and onBindViewHolder handle positions inside items themselves and pass every
 * later position and unknown view type to contentAdapter. When comments are closed on the article,
 * the three comment-update calls are ignored and a no-more footer ends the list.
 */
package com.belvaren.zqzx.ui.post.news.base.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import app.comment.CommentAdapterWrapper
import app.comments.CommentView
import cn.bratetia.android.logger.Logger
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.NewsTimeline
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.CommentBody
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.body.NewsRelateBody
import com.belvaren.zqzx.body.UserBody
import com.belvaren.zqzx.databinding.ImgtxtNormItemHeaderViewBinding
import com.belvaren.zqzx.databinding.ImgtxtNormItemTimeLineViewBinding
import com.belvaren.zqzx.databinding.ItemNewsTagBinding
import com.belvaren.zqzx.databinding.ItemReporterContentBinding
import com.belvaren.zqzx.databinding.ItemStatementBinding
import com.belvaren.zqzx.ui.holder.Card157VH
import com.belvaren.zqzx.ui.holder.NoMoreFooterViewHolder
import com.belvaren.zqzx.ui.post.news.base.adapter.relate.RecommendViewHolder
import com.belvaren.zqzx.ui.post.news.base.viewholder.ContWebViewHolder
import com.belvaren.zqzx.ui.post.news.base.viewholder.FooterViewHolder
import com.belvaren.zqzx.ui.post.news.base.viewholder.HeaderViewHolder
import com.belvaren.zqzx.ui.post.news.base.viewholder.NewStatementViewHolder
import com.belvaren.zqzx.ui.post.news.base.viewholder.NewsTagViewHolder
import com.belvaren.zqzx.ui.post.news.base.viewholder.ReportContentViewHolder
import com.belvaren.zqzx.ui.post.news.base.viewholder.ShareViewHolder
import com.belvaren.zqzx.ui.post.news.base.viewholder.TimeLineViewHolder

open class NormDetailsAdapter(
    newsDetailBody: NewsDetailBody,
    private val newsId: Long,
    private val lifecycleScope: LifecycleCoroutineScope
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CommentView {
    /**
     * Custom view type codes; onCreateViewHolder matches them before delegating, so they must not
     * clash with any code contentAdapter returns.
     */
    private val tagViewType: Int = 10001
    private val footerViewType: Int = 10002
    /**
     * Receives this adapter as its CommentView along with the news id, and owns every row after
     * the article rows.
     */
    private val contentAdapter: CommentAdapterWrapper = CommentAdapterWrapper(this, newsId)
    /**
     * Read only when a timeline holder is created, so it must be set before that row first
     * appears; until then the holder gets null.
     */
    var fragmentManager: FragmentManager? = null
    var pageType = 1
    /**
     * Each pair is (view type, payload); the view type picks the holder, and some holders ignore
     * the payload.
     */
    var items = ArrayList<Pair<Int, Any?>>()
    private var newsDetail: NewsDetailBody = newsDetailBody
    /**
     * Starts equal to newsDetail; updateHeader replaces only this copy, so the header can change
     * while the other rows keep the original body.
     */
    private var headerDetail: NewsDetailBody = newsDetailBody
    private var webHolder: ContWebViewHolder? = null
    private var headerHolder: HeaderViewHolder? = null
    private var footerHolder: FooterViewHolder? = null
    /**
     * Never reassigned here, so every header holder is created with style 0.
     */
    private var headerStyle: Int = 0

    init {
        // Article items come first; comment items from contentAdapter follow them
        items.add(Pair(1001, newsDetail))
        // A timeline row is added only when it has at least one date; the article's share info is
        // copied onto it first.
        if (newsDetail.timeline?.dateList?.isNotEmpty() == true) {
            val timeline = newsDetail.timeline
            if (timeline != null) {
                timeline.shareInfo = newsDetail.shareInfo
            }
            items.add(Pair(2005, newsDetail.timeline))
        }
        items.add(Pair(1005, newsDetail.textInfo))
        if (newsDetail.reporterList?.isNotEmpty() == true)
            items.add(Pair(2006, newsDetail.reporterList))
        if (newsDetail.adList?.childList?.isNotEmpty() == true)
            items.add(Pair(157, newsDetail.adList))

        //分享
        items.add(Pair(1007, newsDetail))
        // Null and empty original text both skip the statement row.
        if (!newsDetail.originalText.isNullOrEmpty())
            items.add(Pair(2007, newsDetail.originalText))

        // Related news goes after the share and statement rows and before the tags and footer.
        addRelated(newsDetail.relateBody)
        if (newsDetail.tags?.isNotEmpty() == true) {
            items.add(Pair(tagViewType, newsDetail))
        }
        // Comments closed: the footer is added, and the comment-update methods below return early.
        if (newsDetail.closeFrontComment)
            items.add(Pair(footerViewType, newsDetail))
    }

    override fun setComments(list: ArrayList<CommentBody>?, refresh: Boolean) {
        // With comments closed, contentAdapter is never filled, so getItemCount equals items.size.
        if (newsDetail.closeFrontComment) return
        contentAdapter.setComments(list, refresh)
    }

    override fun addComments(list: ArrayList<CommentBody>?, refresh: Boolean) {
        if (newsDetail.closeFrontComment) return
        contentAdapter.addComments(list, refresh)
    }

    override fun addComment(body: CommentBody?, position: Int) {
        if (newsDetail.closeFrontComment) return
        contentAdapter.addComment(body, position)
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItemCount(): Int {
        // Example: timeline, related news, tags and closed comments give items 1001, 2005, 1005,
        // 1007, 1003, 10001, 10002, so the size is 7; with 3 comment rows this returns 10.
        val size = items.size + contentAdapter.itemCount
        Logger.instance.log("getItemCount ,size:${size} ,contSize:${getCount()}")
        return size
    }

    override fun getItemViewType(position: Int): Int {
        Logger.instance.log("getItemViewType ,position:${position}")
        // In the example above, position 5 gives 10001, and position 8 is passed on unchanged as
        // contentAdapter.getItemViewType(8).
        return if (items.size > position) items[position].first
        else contentAdapter.getItemViewType(position)
    }

    /**
     * Appends to the end of items and does not notify, so after construction the row lands after
     * any tag or footer row.
     */
    fun addRelated(body: NewsRelateBody?) {
        if (body?.relatedNews?.isNotEmpty() == true) {
            items.add(Pair(1003, body))
        }
    }

    fun getContentItemCount(): Int {
        return contentAdapter.itemCount
    }

    fun updateHeader(newsDetailBody: NewsDetailBody) {
        // The body is kept for later header binds; a bound header row is refreshed at once.
        headerDetail = newsDetailBody
        headerHolder?.bind(newsDetailBody)
    }

    fun detachWebView() {
        webHolder?.webView?.detach()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> {
                // The header and web holders are kept so updateHeader and detachWebView can reach
                // them; the header binds the latest header body and the web row binds newsDetail,
                // not the row payload.
                headerHolder = holder
                holder.bind(headerDetail)
            }

            is ContWebViewHolder -> {
                webHolder = holder
                holder.bind(newsDetail)
            }

            is ShareViewHolder -> {
                // Each cast relies on init pairing the view type with the matching payload type; a
                // mismatch throws ClassCastException.
                holder.bind(items[position].second as NewsDetailBody)
            }

            is RecommendViewHolder -> {
                val body = items[position].second as NewsRelateBody
                body.relatedNews?.let { holder.bindRelateCards(it) }
            }

            is NewsTagViewHolder -> {
                holder.bind(items[position].second as NewsDetailBody)
            }

            is Card157VH -> {
                holder.bind(items[position].second as CardBody, position)
            }

            is TimeLineViewHolder -> {
                // The timeline also gets the article name from newsDetail, not from its payload.
                holder.bind(items[position].second as NewsTimeline, newsDetail.name)
            }

            is ReportContentViewHolder -> {
                holder.bind(items[position].second as ArrayList<UserBody>)
            }

            is NewStatementViewHolder -> {
                holder.bind(items[position].second as String)
            }

            else -> {
                // Comment holders get the absolute list position, not one offset by items.size.
                contentAdapter.onBindViewHolder(holder, position)
            }
        }
    }

    /**
     * Every code added in init needs a case here; any other code is created by contentAdapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Logger.instance.log("onCreateViewHolder , viewType:${viewType}")
        return when (viewType) {
            157 -> {
                val inflate =
                    LayoutInflater.from(parent.context).inflate(R.layout.T3, parent, false)
                Card157VH("", inflate)
            }

            1001 -> {
                val binding = ImgtxtNormItemHeaderViewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                HeaderViewHolder(binding, headerStyle)
            }

            2005 -> {
                val binding = ImgtxtNormItemTimeLineViewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                // The fragment manager is captured now, so setting it later does not reach holders
                // already created.
                TimeLineViewHolder(binding, fragmentManager)
            }

            1005 -> {
                val inflate =
                    LayoutInflater.from(parent.context).inflate(R.layout.e3, parent, false)
                ContWebViewHolder(inflate)
            }

            1003 -> {
                RecommendViewHolder.create(parent, lifecycleScope)
            }

            2006 -> {
                val binding =
                    ItemReporterContentBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                ReportContentViewHolder(binding)
            }

            1007 -> {
                ShareViewHolder.create(parent)
            }

            tagViewType -> {
                val binding =
                    ItemNewsTagBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                NewsTagViewHolder(binding)
            }

            2007 -> {
                val binding = ItemStatementBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                NewStatementViewHolder(binding)
            }

            footerViewType -> NoMoreFooterViewHolder.create(parent)
            else -> contentAdapter.onCreateViewHolder(parent, viewType)
        }
    }
}
