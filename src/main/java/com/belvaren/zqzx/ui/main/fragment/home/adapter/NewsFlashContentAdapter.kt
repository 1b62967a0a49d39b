/*
 * Feeds a RecyclerView news-flash list in which each day is a sticky header row followed by its
 * time entries, with an optional no-more footer. buildItems flattens incoming NewsFlashBody days
 * into (view type, body) pairs held in items. appendData and replaceData add those pairs and
 * notify the view, and getItemViewType, onCreateViewHolder and onBindViewHolder read the pair's
 * type and body back. Header rows are the sticky positions given to StickyProvider, and item
 * holders get the adapter's own items list, so they see every later change to it.
 */
package com.belvaren.zqzx.ui.main.fragment.home.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import app.device.DisplayUtils
import app.util2.ActivityUtils
import cn.bratetia.android.logger.Logger
import com.google.common.collect.Lists
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.Body
import com.belvaren.zqzx.body.NewsFlashBody
import com.belvaren.zqzx.body.NewsFlashTimeBody
import com.belvaren.zqzx.share.helper.NewsDetailsShareHelper
import com.belvaren.zqzx.ui.holder.NoMoreFooterViewHolder
import com.belvaren.zqzx.widget.sticky.StickyProvider

class NewsFlashContentAdapter constructor(
    val from: String,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val fragmentManager: FragmentManager
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyProvider {

    companion object {
        const val TYPE_HEAD = 1
        const val TYPE_ITEM = 2
    }

    /**
     * Each pair is (view type, body): TYPE_HEAD with a NewsFlashBody, TYPE_ITEM with a
     * NewsFlashTimeBody, or -113 with a plain Body footer; getItemViewType returns the first value
     * unchanged.
     */
    private val items: ArrayList<Pair<Int, Body>> = Lists.newArrayList()

    private var onLoadMore: (() -> Unit)? = null

    private val shareHelper by lazy { NewsDetailsShareHelper() }

    private val margin = DisplayUtils.dpToPx(20f, ActivityUtils.getTopContext())

    fun getOnLoadMore(): (() -> Unit)? {
        return onLoadMore
    }

    fun setOnLoadMore(unit: (() -> Unit)?) {
        onLoadMore = unit
    }

    /**
     * Header rows are the sticky ones; the index must lie inside items, since getItemViewType
     * indexes the list directly.
     */
    override fun isStickyPosition(index: Int): Boolean {
        return getItemViewType(index) == TYPE_HEAD
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].first

    /**
     * Emits one head row per day, then one item row per time entry, setting each entry's parent to
     * its day; a null timeList gives a header with no items. Example: day A with 2 entries and day
     * B with 1 give head A, item, item, head B, item.
     */
    fun buildItems(list: ArrayList<NewsFlashBody>): ArrayList<Pair<Int, Body>> {
        val newer = Lists.newArrayList<Pair<Int, Body>>()
        for (parent in list) {
            val timeList = parent.timeList
            newer.add(TYPE_HEAD to parent)
            timeList?.let { array: ArrayList<NewsFlashTimeBody> ->
                for (time in array) {
                    time.parent = parent
                    newer.add(TYPE_ITEM to time)
                }
            }
        }
        // Drop day headers that are already present in the current list
        if (newer.isNotEmpty() && items.isNotEmpty()) {
            val newIterator = newer.iterator()
            while (newIterator.hasNext()) {
                val next = newIterator.next()
                if (next.first != TYPE_HEAD) continue
                val newHeader = next.second
                if (newHeader !is NewsFlashBody) continue
                // Days match on the joined year-month-day text, so a day already shown loses only
                // its header here and its entries are still appended after the current last row.
                val time = "${newHeader.year}-${newHeader.month}-${newHeader.day}"
                // New headers are checked only against rows already in items, not against each
                // other.
                val all = items.iterator()
                while (all.hasNext()) {
                    val legacy = all.next()
                    if (legacy.first != TYPE_HEAD) continue
                    val body = legacy.second
                    if (body !is NewsFlashBody) continue
                    val existingTime = "${body.year}-${body.month}-${body.day}"
                    if (!TextUtils.equals(existingTime, time)) continue
                    // Removing through the iterator keeps the outer loop valid; the break stops
                    // after the first match.
                    newIterator.remove()
                    break
                }
            }
        }
        return newer
    }

    fun appendData(list: ArrayList<NewsFlashBody>, hasMore: Boolean) {
        // The old count is the first index of the appended rows. For example, 10 existing rows
        // plus 4 new rows and a footer report 5 rows inserted at 10.
        val position = itemCount
        val newItems = buildItems(list)
        val count = newItems.count()
        items.addAll(newItems)
        var anchor = count
        // A footer is added only when the page came back empty and there is no more data, and
        // anchor grows by one so the notified range covers it. Example: 10 rows, an empty list and
        // hasMore false report 1 row inserted at 10.
        if (list.isEmpty() && !hasMore) {
            val animation = Body()
            items.add(-113 to animation)
            anchor++
        }
        notifyItemRangeInserted(position, anchor)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceData(list: ArrayList<NewsFlashBody>, hasMore: Boolean) {
        if (items.isNotEmpty()) {
            items.clear()
        }
        val newItems = buildItems(list)
        items.addAll(newItems)
        // Unlike appendData, the footer follows a non-empty first page that has no more data; an
        // empty list leaves items empty with no footer.
        if (list.isNotEmpty() && !hasMore) {
            val footer = Body()
            items.add(-113 to footer)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val element = items[position]
        val any = element.second
        when {
            // A row is bound only when holder and body types agree, so footer rows are left
            // unbound.
            holder is ItemTimeHolder && any is NewsFlashTimeBody -> {
                holder.bind(any, position)
                // The result only feeds the log line; it tells whether the row just above is a day
                // header, that is, whether this is the first entry of its day.
                val next = isStickyHeaderAt(position)
                Logger.d("next:$next")
            }
            holder is HeadTimeHolder && any is NewsFlashBody     -> {
                holder.bind(any, position)
            }
        }
    }

    /**
     * Looks at the row before position, so position 0 always gives false.
     */
    fun isStickyHeaderAt(position: Int): Boolean {
        val next = position - 1
        if (next < itemCount && next >= 0) {
            return isStickyPosition(next)
        }
        return false
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        when (viewType) {
            // "no more data" footer
            -113      -> {
                return NoMoreFooterViewHolder.create(parent)
            }
            // Every item holder shares the one lazily built share helper.
            TYPE_ITEM -> {
                val holder = getHelper()
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.w6, parent, false)
                return ItemTimeHolder(
                    shareHelper = holder,
                    lifecycleScope = lifecycleScope,
                    fm = fragmentManager,
                    list = items,
                    itemView = view
                )
            }
            else      -> {
                // Any other type, TYPE_HEAD included, gets a header holder.
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.v6, parent, false)
                return HeadTimeHolder(view)
            }
        }
    }

    /**
     * Sets the flag on each day header's body only; no notify call follows, so rows already bound
     * show it only when bound again.
     */
    fun setAllAudioPlay(boolean: Boolean) {
        if (items.isNotEmpty()) {
            val withIndex = items.withIndex()
            for (element in withIndex) {
                val any = element.value
                val position = element.index
                val body = any.second
                if (isStickyPosition(position)) {
                    if (body is NewsFlashBody) {
                        body.isAudioPlay = boolean
                    }
                }
            }
        }
    }

    private fun getHelper(): NewsDetailsShareHelper {
        return shareHelper
    }
}
