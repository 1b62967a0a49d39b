/*
 * Shows a node's images as a horizontally scrolling row that loads further pages through the
 * refresh layout's load-more callback. bind records the node and its first page, hands that page
 * to the more-controller, and sets up the row and title. showList then builds the adapter, using a
 * size from computeImageSize. On load-more, loadData asks the controller for the next page and
 * appends it to the same adapter. childBody and pageInfo are the state these steps share, so a
 * load before any bind falls back to node id 0 and type 2.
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
import com.belvaren.zqzx.ui.post.subject.detail.adapter.content.SubjectImageAdapter
import com.belvaren.zqzx.widget.decoration.LinearNoDrawDecoration
import loading.LoadMoreIndicator
import player.VideoPlayer

/**
 * 组件-主题顶部横向滑动图片列表
 * 适用卡片： 组件.主题横切图片列表
 * @property binding ItemSubjectHorizontalBinding
 * @property pageInfo PageBody<CardBody>?
 * @property adapter SubjectImageAdapter?
 * @property moreController SubjectMoreController
 * @constructor
 */
class SubjectImageViewHolder(
    private val binding: ItemSubjectHorizontalBinding,
    private val withTitle: Boolean,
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
     * 内容适配器
     */
    var adapter: SubjectImageAdapter? = null

    /**
     * 分页获取器
     */
    val moreController by lazy {
        // Created on first use and kept for the holder's life, so each bind only swaps the page it
        // holds.
        SubjectMoreController()
    }

    /**
     * 加载更多非正式，仅做显示
     */
    private var loader: LoadMoreIndicator = LoadMoreIndicator()

    /**
     * 列表间隔线
     */
    val decoration by lazy {
        // One instance per holder, created on first use; because the same object is reused, bind
        // can remove the decoration it added on an earlier bind.
        LinearNoDrawDecoration(
            DisplayUtils.dpToPx(12f, itemView.context),
            DisplayUtils.dpToPx(16f, itemView.context),
            DisplayUtils.dpToPx(16f, itemView.context)
        )
    }

    init {
        // Only load-more does any work; the refresh callback is empty, so this row never reloads
        // its first page itself.
        binding.refreshLayout.setRefreshCallback(object : RefreshCallback {
            override fun onLoadMore() {
                loadData()
            }

            override fun onRefresh() {}
        })
        binding.refreshLayout.setInterceptTouch(true)
    }

    /**
     * 绑定数据
     *
     * @param body SpecialChildBody
     */
    fun bind(body: SpecialChildBody) {
        childBody = body
        pageInfo = body.pageInfo
        moreController.page = pageInfo

        // Removing the same decoration before adding it stops a recycled holder from stacking
        // extra spacing on each rebind.
        binding.rvItem.removeItemDecoration(decoration)
        binding.rvItem.layoutManager =
            LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvItem.addItemDecoration(decoration)
        binding.rvItem.setHasFixedSize(true)

        // The title row shows only when withTitle is false and the node has no picture; either
        // condition hides it.
        binding.includedTitle.llTitle.isGone = withTitle || !body.nodeInfo?.pic.isNullOrEmpty()
        binding.includedTitle.tvCommonTitle.text = body.nodeInfo?.name
        VideoPlayer.showNodePic(binding.includedNodePic.root, binding.includedNodePic.ivNodePic, body.nodeInfo?.pic)

        // A missing page or list becomes an empty list, which computeImageSize turns into a size
        // of 0 by 0.
        val dataList = body.pageInfo?.list ?: ArrayList()
        showList(dataList)
    }


    /**
     * 展示第一页图片组
     * 永远以高度作为排序对象，获取最高的作为显示图片的参数
     *
     * @param list ArrayList<CardBody>
     */
    fun showList(list: ArrayList<CardBody>) {
        // 显示刷新框
        binding.refreshLayout.visibility = View.VISIBLE
        // The adapter gets the list held by pageInfo, and the parameter is used only for sizing;
        // when called from bind, both come from body.pageInfo.
        val realList = pageInfo?.list ?: ArrayList()
        // 以第一张为默认值
        val size = computeImageSize(list)
        adapter = SubjectImageAdapter(realList, size)
        binding.rvItem.adapter = adapter
        if (pageInfo?.hasNext == true) {
            // The indicator is attached only when the page reports that more items exist.
            binding.refreshLayout.attachLoader(loader, 1)
        }
    }

    /**
     * 计算最多的尺寸
     *
     * @param list ArrayList<CardBody>
     * @return Pair<Int, Int>
     */
    private fun computeImageSize(list: ArrayList<CardBody>): Pair<Int, Int> {
        // Starts from the first card, keeps the card with the largest height-to-width ratio, then
        // caps any ratio above 1 at 323 by 323. For example, 400x200 (0.5) and 300x240 (0.8) give
        // 300x240; adding 200x300 (1.5) gives 323x323.
        var width = list.firstOrNull()?.image?.width ?: 0
        var height = list.firstOrNull()?.image?.height ?: 0
        var proportion = height.toFloat() / width
        for (card in list) {
            val nowWidth = card.image?.width ?: 0
            val nowHeight = card.image?.height ?: 0
            // If the first card has no height, the loop stops at once and returns the first card's
            // size unchanged.
            if (height == 0) {
                break
            }
            // A card with both sides 0 ends the scan, so cards after it are never compared.
            if (nowWidth == nowHeight && nowWidth == 0) {
                break
            }
            val nowProportion = nowHeight.toFloat() / nowWidth
            if (nowProportion > proportion) {
                proportion = nowProportion
                width = nowWidth
                height = nowHeight
            }
        }
        // 323f / 323f is 1, so the cap applies to any chosen shape that is taller than it is wide.
        if (proportion > 323f / 323f) {
            width = 323
            height = 323
        }
        return width to height
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        // On success, the new page replaces pageInfo. Its first item takes the old page's first
        // description when one exists and keeps its own otherwise, and its items are appended to
        // the current adapter. Both success and failure end the loading state.
        moreController.requestSubjectPage(
            childBody?.nodeInfo?.nodeId ?: 0L,
            childBody?.specialNodeType ?: 2,
            childBody?.showNum,
            onSuccess = {
                val oldPage = pageInfo
                pageInfo = it
                // 这里需要特殊处理，重新设置一下标题，因为分页只返回数据，不给结构信息
                it.list?.firstOrNull()?.image?.desc =
                    oldPage?.list?.firstOrNull()?.image?.desc ?: it.list?.firstOrNull()?.image?.desc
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
