/*
 * Shows a horizontally scrolling card whose child holders play video, and keeps track of which
 * child is the current player. When scrolling settles, or when the delayed check from
 * scheduleScrollCheck runs, updateCurrentChild finds the first fully visible child. If that child
 * is not the current one, it releases the current child's video, starts the new child and stores
 * it in currentChildVH. clearChildren releases every attached child and resets that field, so the
 * next check starts playback afresh. The "more" link and the title picture use whatever card is
 * bound at that moment.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard160VhBinding
import com.belvaren.zqzx.widget.SpaceItemDecoration
import app.constants.RouterUtils
import app.ui2.ThreadUtils

class Card160VH(itemView: View) :
    ViewHolderViewBindingWrapper<ItemCard160VhBinding, CardBody>(itemView) {

    /**
     * Resolved on first access by casting the manager that init installs on the list, so it must
     * not be read before init has run.
     */
    val layoutManager by lazy { fetchLayoutManager(this) }
    /**
     * First created when init assigns it to the list, and then reused by every bindData of this
     * holder.
     */
    val childAdapter by lazy { createChildAdapter() }

    init {
        binding?.apply {
            cardTitle.tvCommonMore.visibility = View.VISIBLE
            // The holder is passed rather than a card, so the click navigates to the card bound at
            // click time, not the one bound when the listener was set.
            cardTitle.tvCommonMore.setOnClickListener { onMoreClick(this@Card160VH) }

            recyclerView.apply {
                layoutManager = LinearLayoutManager(root.context, LinearLayoutManager.HORIZONTAL, false)
                addItemDecoration(SpaceItemDecoration(16f, 16f, 8f))
                adapter = childAdapter
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        // Only the idle state triggers a check, so playback is not switched on
                        // every frame of a drag or fling.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            onScrollIdle(this@Card160VH)
                        }
                    }
                })
            }
        }
    }

    /**
     * The child last started by updateCurrentChild; it is null before the first switch and after
     * clearChildren, and only this class sets it.
     */
    var currentChildVH: Card160ChildVH? = null
        private set

    private companion object {

        fun createChildAdapter(): Card160Adapter {
            return Card160Adapter()
        }

        private fun fetchLayoutManager(vh: Card160VH): LinearLayoutManager {
            return vh.binding!!.recyclerView.layoutManager as LinearLayoutManager
        }

        /**
         * 查找第一个完整可见的子VH
         */
        private fun findVHWhichCompleteVisibleVertically(vh: Card160VH): Card160ChildVH? {
            val rv = vh.binding?.recyclerView ?: return null
            // This is the first item whose view lies wholly inside the list; it is NO_POSITION
            // when none does, for example while two items each show only in part.
            val position = vh.layoutManager.findFirstCompletelyVisibleItemPosition()
            if (position == RecyclerView.NO_POSITION) return null
            // Gives null when that position has no laid-out holder or the holder is of another
            // type.
            val completelyVisibleVH =
                rv.findViewHolderForAdapterPosition(position) as? Card160ChildVH
                    ?: return null
            return completelyVisibleVH
        }

        private fun refreshVisibleChild(vh: Card160VH) {
            vh.updateCurrentChild()
        }

        private fun onMoreClick(vh: Card160VH) {
            RouterUtils.navigate(vh.getData())
        }

        private fun onScrollIdle(vh: Card160VH) {
            vh.updateCurrentChild()
        }
    }

    /**
     * 更新当前正在播放的视频
     */
    fun updateCurrentChild() {
        // When nothing is fully visible, the method returns without releasing anything, so the
        // current child keeps playing.
        val vh = findVHWhichCompleteVisibleVertically(this) ?: return
        // The same holder returns early, so a repeated check does not restart a video that is
        // already playing.
        if (currentChildVH == vh) return

        // 释放之前的视频
        currentChildVH?.releaseVideo()
        // 获取当前子VH并启动播放
        vh.startPlayback()
        // Recorded only after playback starts, so the next call compares against the child that is
        // actually playing.
        currentChildVH = vh

    }

    /**
     * 清理现播
     */
    fun clearChildren() {
        // Only the views currently attached to the list are visited; holders already detached are
        // not released here.
        binding?.recyclerView?.let {
            for (i in 0 until it.childCount) {
                val child = it.getChildAt(i)
                val vh = it.getChildViewHolder(child)
                if (vh is Card160ChildVH) {
                    vh.releaseVideo()
                }
            }
            // Resetting the field means the next updateCurrentChild treats even the same visible
            // holder as new and starts it again.
            currentChildVH = null
        }
    }

    /**
     * 延迟更新当前正在播放的视频
     */
    fun scheduleScrollCheck() {
        // The check runs 100 ms after the call rather than at once, so it sees the list as it is
        // laid out at that later time.
        ThreadUtils.postDelayed(this, 100L) { refreshVisibleChild(this) }
    }

    // ViewHolderWrapper implementations

    override fun getBindingClass(): Class<ItemCard160VhBinding> {
        return ItemCard160VhBinding::class.java
    }

    override fun bindData(body: CardBody?, position: Int) {
        super.bindData(body, position)
        // A null body leaves the views showing whatever was bound before.
        if (body == null) return

        binding?.apply {
            val pic = body.pic
            // The predicate stays true only while the card bound to this holder still has the pic
            // captured at bind time.
            cardTitle.loadTitlePic(pic, body.name) {
                getItemData()?.pic == pic
            }

            // 绑定子列表数据
            childAdapter.setItems(body.childList)
        }
    }
}
