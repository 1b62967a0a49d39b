/*
 * Shows a node's videos as a horizontally scrolling row that loads further pages through the
 * refresh layout's load-more callback. bind records the node and first page, hands the page to the
 * more-controller, passes the position to the card layout, and sets up the row and title. A page
 * with no items hides the list and stops there. Otherwise showPage builds the adapter, and each
 * later loadData appends the fetched page to that same adapter.
 */
package com.belvaren.zqzx.ui.post.subject.detail.adapter.content.holder

import android.view.View
import androidx.core.view.isGone
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.DisplayUtils
import refresh.RefreshCallback
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.body.SpecialChildBody
import com.belvaren.zqzx.databinding.ItemSubjectHorizontalBinding
import com.belvaren.zqzx.ui.post.subject.SubjectMoreController
import com.belvaren.zqzx.widget.decoration.LinearNoDrawDecoration
import loading.LoadMoreIndicator
import player.VideoPlayer
import unnamed.SubjectVideoAdapter

/**
 * 主题下方视频列表
 *
 * @property loader LoadMoreIndicator
 * @property pageInfo PageBody<CardBody>?
 * @property adapter SubjectVideoAdapter?
 * @property moreController SubjectMoreController
 * @property decoration LinearNoDrawDecoration
 * @property binding ItemSubjectHorizontalBinding
 * @constructor
 */
class SubjectVideoViewHolder(
    private val binding: ItemSubjectHorizontalBinding, private val withTitle: Boolean,
) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * 主题细分子节点对象
     */
    private var childBody: SpecialChildBody? = null

    /**
     * 分页数据对象
     */
    private var pageInfo: PageBody<CardBody>? = null

    /**
     * 列表适配器对象
     */
    var adapter: SubjectVideoAdapter? = null

    /**
     * 列表横向滑动间隙控制器
     */
    val decoration by lazy {
        // One instance per holder, created on first use, so bind can remove exactly the decoration
        // it added before.
        LinearNoDrawDecoration(
            DisplayUtils.dpToPx(12f, itemView.context),
            DisplayUtils.dpToPx(16f, itemView.context),
            DisplayUtils.dpToPx(16f, itemView.context)
        )
    }

    /**
     * 更多控制器
     */
    val moreController by lazy {
        SubjectMoreController()
    }

    /**
     * 加载更多非正式，仅做显示
     */
    private var loader: LoadMoreIndicator = LoadMoreIndicator()

    init {
        // Load-more triggers loadData; refresh is left empty, so the first page is never reloaded
        // from here.
        binding.refreshLayout.setRefreshCallback(object : RefreshCallback {

            override fun onLoadMore() {
                loadData()
            }

            override fun onRefresh() {

            }
        })
        binding.refreshLayout.setInterceptTouch(true)
    }


    /**
     * 绑定数据
     *
     * @param body SpecialChildBody
     * @param position Int
     */
    fun bind(body: SpecialChildBody, position: Int) {
        childBody = body
        pageInfo = body.pageInfo
        moreController.page = pageInfo
        binding.cardLayout.setPosition(position)
        // 设置列表可显示区域
        binding.rvItem.removeItemDecoration(decoration)
        // Removing the decoration before adding it again keeps a recycled holder from accumulating
        // spacing.
        binding.rvItem.layoutManager =
            LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvItem.addItemDecoration(decoration)

        // 设置标题显示
        binding.includedTitle.llTitle.isGone = withTitle || !body.nodeInfo?.pic.isNullOrEmpty()
        // Together with the line above, this hides the title row when withTitle is true or the
        // node has a picture.
        VideoPlayer.showNodePic(binding.includedNodePic.root, binding.includedNodePic.ivNodePic, body.nodeInfo?.pic)
        binding.includedTitle.tvCommonTitle.text = body.nodeInfo?.name

        // A null page and an empty list are treated alike: the list is hidden, no adapter is built
        // and no loader is attached.
        if (body.pageInfo?.list.isNullOrEmpty()) {
            // 隐藏刷新框
            binding.refreshLayout.visibility = View.GONE
            return
        }

        binding.refreshLayout.visibility = View.VISIBLE
        // The check above means the page and its list are present at this point.
        showPage(body.pageInfo!!)
    }

    /**
     * 显示列表
     *
     * @param body PageBody<CardBody>
     */
    private fun showPage(body: PageBody<CardBody>) {
        // A null list falls back to an empty one, so the adapter always has a list to append to.
        adapter = SubjectVideoAdapter(body.list ?: ArrayList<CardBody>())
        binding.rvItem.adapter = adapter
        // The indicator is attached only when the page reports that more items exist.
        if (body.hasNext) {
            binding.refreshLayout.attachLoader(loader, 1)
        }
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        // Falls back to node id 0 and type 2 when nothing has been bound. Unlike the image row,
        // nothing in the fetched page is patched: the page replaces pageInfo and its items go
        // straight to the adapter, and both outcomes end the loading state.
        moreController.requestSubjectPage(
            childBody?.nodeInfo?.nodeId ?: 0L,
            childBody?.specialNodeType ?: 2,
            childBody?.showNum,
            onSuccess = {
                pageInfo = it
                adapter?.appendItems(it.list)
                binding.refreshLayout.finishLoadMore()
                if (!it.hasNext) {
                    binding.refreshLayout.noMoreData()
                }
            },
            onError = {
                binding.refreshLayout.finishLoadMore()
            },
        )
    }
}
