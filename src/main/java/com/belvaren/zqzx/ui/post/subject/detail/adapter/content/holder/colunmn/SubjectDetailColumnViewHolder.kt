/*
 * Shows one column of a subject's detail page: a title row or node picture above a nested,
 * non-scrolling list of news cards drawn by a NewsCardAdapter. bind() first makes sure a trailing
 * load-more card matches the page state, then hands the page list to the adapter. It skips that
 * hand-off when the same node is bound again and nothing changed. When the adapter reports a newly
 * loaded page, mergePage() splices it into the same list object that pageInfo holds and updates
 * the stored paging fields.
 */
package com.belvaren.zqzx.ui.post.subject.detail.adapter.content.holder.colunmn

import androidx.core.view.isGone
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.ClickLoadMoreCardBody
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.body.SpecialChildBody
import com.belvaren.zqzx.databinding.ItemSubjectDetailColumnCardViewBinding
import com.belvaren.zqzx.ui.main.fragment.home.adapter.NewsCardAdapter
import com.belvaren.zqzx.util.StringUtils
import player.VideoPlayer

class SubjectDetailColumnViewHolder(
    val binding: ItemSubjectDetailColumnCardViewBinding,
    private val alwaysShowTitle: Boolean,
    private val lifecycleScope: LifecycleCoroutineScope
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Built by the first access in init, so the adapter exists before any bind() call.
     */
    private val adapter by lazy {
        createAdapter(this)
    }

    /**
     * Together with hasBound, remembers which node's list the adapter last received, so bind() can
     * skip a redundant setDataSource.
     */
    var lastNodeId: Long? = null
    private var hasBound = false
    var pageInfo: PageBody<CardBody>? = null

    init {

        binding.cardRecyclerView.isFocusableInTouchMode = false
        binding.cardRecyclerView.isNestedScrollingEnabled = false
        binding.cardRecyclerView.layoutManager = LinearLayoutManager(itemView.context)
        binding.cardRecyclerView.adapter = adapter
    }


    fun bind(body: SpecialChildBody, position: Int) {
        binding.cardLayout.setPosition(position)
        // The title row is hidden whenever alwaysShowTitle is true or the node has a picture; it
        // shows only when both are false.
        binding.includedTitle.llTitle.isGone = alwaysShowTitle || !body.nodeInfo?.pic.isNullOrEmpty()
        binding.includedTitle.tvCommonTitle.text = body.nodeInfo?.name

        VideoPlayer.showNodePic(binding.includedNodePic.root, binding.includedNodePic.ivNodePic, body.nodeInfo?.pic)
        // This must run before setDataSource so the list passed on already holds, or no longer
        // holds, the load-more card; a true result forces the data to be reset.
        val hasLoadMore = ensureLoadMoreCard(body)
        pageInfo = body.pageInfo
        val nodeId: Long? = body.nodeInfo?.nodeId

        adapter.lastId = nodeId

        // The first bind always sets data, since hasBound is false. A rebind of node 7 with an
        // unchanged list returns here; adding or removing the load-more card makes it continue.
        if (hasBound && lastNodeId == nodeId && !hasLoadMore) {
            return
        }

        adapter.setDataSource(
            true,
            body.pageInfo?.list,
            body.nodeInfo
        )
        lastNodeId = nodeId
        hasBound = true
    }

    private fun isClickLoadMore(it: CardBody) = it is ClickLoadMoreCardBody

    // Adds or removes the trailing load-more card to match the page state; returns true if the list changed.
    private fun ensureLoadMoreCard(
        body: SpecialChildBody
    ): Boolean {
        val page = body.pageInfo ?: return false

        val list = page.list ?: return false

        // Checking first keeps repeated binds from stacking a second load-more card.
        val hasLoadMore = list.any(::isClickLoadMore)
        // Type 5 keeps the load-more card even when the page reports no next page.
        if (page.hasNext || body.specialNodeType == 5) {
            if (!hasLoadMore) {
                // The card copies the paging fields as they are at this moment; later merges
                // update pageInfo but not this card.
                list.add(
                    ClickLoadMoreCardBody().apply {
                        this.nodeInfo = body.nodeInfo
                        this.nextPageNum = page.nextPageNum
                        this.pageSize = page.pageSize
                        this.specialNodeType = body.specialNodeType
                        this.contId = StringUtils.parseLongOrZero(body.activityId)
                        this.showNum = body.showNum
                    }
                )
                return true
            }
        } else {
            if (hasLoadMore && body.specialNodeType != 5) {
                list.removeAll(::isClickLoadMore)
                return true
            }
        }
        return false
    }

    private fun createAdapter(holder: SubjectDetailColumnViewHolder): NewsCardAdapter {
        val newsAdapter = NewsCardAdapter("HOME", holder.lifecycleScope)
            .apply {
                showPlaceholder = false
            }
        // The adapter's second argument is ignored; only the loaded page is merged.
        newsAdapter.loadMoreListener = { body, body2 ->
            appendPage(holder, body, body2)
        }
        return newsAdapter
    }

    private fun appendPage(
        holder: SubjectDetailColumnViewHolder,
        newItem: PageBody<CardBody>,
        i: Int
    ) {
        holder.mergePage(newItem)
    }

    // Inserts a newly loaded page before the load-more card, dropping the card on the last page.
    private fun mergePage(body: PageBody<CardBody>) {
        val current = pageInfo ?: return
        val currentList = current.list ?: return
        // This is -1 when there is no load-more card, so new items then go at the end.
        val loadMoreIndex = currentList.indexOfFirst(::isClickLoadMore)
        val newItems = body.list
        // Take [A, B, More] plus page [C, D]. If a next page exists, the result is [A, B, C, D,
        // More]; on the last page it is [A, B, C, D].
        if (!body.hasNext) {
            if (loadMoreIndex >= 0) {
                currentList.removeAt(loadMoreIndex)
            }
            if (newItems != null) {
                currentList.addAll(newItems)
            }
        } else if (newItems != null) {
            if (loadMoreIndex >= 0) {
                currentList.addAll(loadMoreIndex, newItems)
            } else {
                currentList.addAll(newItems)
            }
        }
        // These stored fields are what a later bind() reads through ensureLoadMoreCard to decide
        // whether the card stays.
        current.hasNext = body.hasNext
        current.nextPageNum = body.nextPageNum
        current.pageSize = body.pageSize
    }
}
