package com.belvaren.zqzx.widget.autoplay

import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import java.util.LinkedHashMap

/**
 * Drives autoplay for one RecyclerView, with at most one tracked player at a time.
 */
class AutoPlayerHelper {

    private var recyclerView: RecyclerView? = null

    /**
     * Held weakly so the helper does not keep a recycled holder alive.
     */
    private var currentPlayer: WeakReference<IAutoPlayer>? = null

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Picks a player only once scrolling has stopped.
                playFirstVisible()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Any scroll movement resets the tracked player, but only once it is no longer fully
            // visible.
            releaseCurrent()
        }
    }

    fun attachRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(scrollListener)
    }

    fun isPlayable(holder: RecyclerView.ViewHolder?): Boolean {
        return holder is IAutoPlayer && holder.isAutoPlayable()
    }

    fun releaseCurrent() {
        currentPlayer?.get()?.run {
            if (!isVisibleEnough()) {
                resetPlayer()
                currentPlayer = null
            }
        }
    }

    fun getCurrentPlayer(): IAutoPlayer? {
        return currentPlayer?.get()
    }

    fun playIfIdle() {
        val recycler = recyclerView ?: return
        if (recycler.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            playFirstVisible()
        }
    }

    fun playFirstVisible() {
        val recycler = recyclerView ?: return
        val layoutManager = recycler.layoutManager
        if (layoutManager !is LinearLayoutManager) {
            return
        }

        val start = layoutManager.findFirstVisibleItemPosition()
        // The range runs from the first partly visible item to the last fully visible one. A
        // partly visible last item is never chosen.
        val end = layoutManager.findLastCompletelyVisibleItemPosition()
        var targetHolder: RecyclerView.ViewHolder? = null
        var index = start
        while (index <= end) {
            val childView = layoutManager.findViewByPosition(index)
            val holder = childView?.let { recycler.getChildViewHolder(it) }
            // The target is the first holder in range that can play and is fully visible. If
            // none matches, the target stays null.
            if (isPlayable(holder) && (holder as IAutoPlayer).isVisibleEnough()) {
                targetHolder = holder
                break
            }
            index++
        }

        val current = currentPlayer?.get()
        // The previous player is reset only when it differs from the target, so the chosen
        // player is not reset just before autoPlay().
        if (current != null && current != targetHolder) {
            current.resetPlayer()
        }

        val target = targetHolder as? IAutoPlayer

        if (target != null) {
            target.autoPlay()
            currentPlayer = WeakReference(target)
        }
    }

    fun detachRecyclerView() {
        recyclerView?.removeOnScrollListener(scrollListener)
        recyclerView = null
    }

    companion object {
        var isEnabled = false

        //记录短视频播放位置 key(contentUrl) : value(playPosition)
        val playPositions: MutableMap<String, Long> = LinkedHashMap()

        //只保存 10 条记录
        fun savePosition(contentUrl: String?, position: Long): Unit {
            // A null or empty URL is never stored.
            if (contentUrl == null || TextUtils.isEmpty(contentUrl)) {
                return
            }
            // LinkedHashMap keeps insertion order, so the first key is the oldest. With 10
            // entries, saving a new URL drops the earliest one.
            if (!playPositions.containsKey(contentUrl) && playPositions.size >= 10) {
                playPositions.remove(playPositions.keys.first())
            }
            playPositions[contentUrl] = position
        }

        fun getPosition(contentUrl: String?): Long {
            // A null or unknown URL yields 0, meaning play from the start.
            if (contentUrl != null && playPositions.containsKey(contentUrl)) {
                return playPositions.getValue(contentUrl)
            }
            return 0L
        }

        fun removePosition(contentUrl: String?): Unit {
            if (contentUrl == null || TextUtils.isEmpty(contentUrl)) {
                return
            }
            if (playPositions.containsKey(contentUrl)) {
                playPositions.remove(contentUrl)
            }
        }
    }
}
