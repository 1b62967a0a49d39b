/*
 * Shows live-hall data as a flat list of (view type, payload) pairs, so getItemViewType just reads
 * the pair's first value and onBindViewHolder casts the second for the holder class. An optional
 * header from body comes first. Then each LiveHallBody adds a date row, its contents as title
 * rows, and their html blocks as text and image rows, with an optional footer at the end.
 * updateList appends and resetList rebuilds from scratch; both call updateFooter after adding
 * rows, so the footer stays last. The header holder's listener is registered only while its view
 * is attached.
 */
package com.belvaren.zqzx.ui.post.live.tab.hall.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.bean.ImageObject
import com.belvaren.zqzx.body.HallHtmlBody
import com.belvaren.zqzx.body.LiveHallBody
import com.belvaren.zqzx.body.LiveHallContentBody
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.databinding.ImageLiveContentBinding
import com.belvaren.zqzx.databinding.ItemHallHeaderViewBinding
import com.belvaren.zqzx.databinding.ItemLiveDateBinding
import com.belvaren.zqzx.databinding.ItemLiveTimeBinding
import com.belvaren.zqzx.databinding.ViewLiveTextBinding
import com.belvaren.zqzx.ui.holder.ItemDefaultUnknownViewHolder
import com.belvaren.zqzx.ui.holder.NoMoreFooterViewHolder
import com.belvaren.zqzx.ui.post.live.tab.hall.adapter.holder.NewHallDateViewHolder
import com.belvaren.zqzx.ui.post.live.tab.hall.adapter.holder.NewHallHeaderViewHolder
import com.belvaren.zqzx.ui.post.live.tab.hall.adapter.holder.NewHallImageViewHolder
import com.belvaren.zqzx.ui.post.live.tab.hall.adapter.holder.NewHallTextViewHolder
import com.belvaren.zqzx.ui.post.live.tab.hall.adapter.holder.NewHallTitleViewHolder

class NewLiveHallAdapter(
    private val body: NewsDetailBody?,
    list: ArrayList<LiveHallBody>,
    isLoaded: Boolean = true
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Row types stored as the first value of each pair; the footer uses its own code, 1002, which
     * is handled separately in onCreateViewHolder.
     */
    companion object {
        const val TYPE_TITLE = 1
        const val TYPE_DATE = 2
        const val TYPE_TEXT = 3
        const val TYPE_IMAGE = 4
        const val TYPE_HEADER = 5
    }

    /**
     * Each pair holds a type code and the object its holder binds; the code, not the payload's
     * class, picks the holder.
     */
    private val items = ArrayList<Pair<Int, Any>>()

    /**
     * A single shared footer pair. Because Pair compares by value, remove finds it wherever it
     * sits, and updateFooter never leaves more than one copy.
     */
    private val footer = Pair<Int, String>(1002, "")

    /**
     * Header first, then content rows, then the footer decision, the same order resetList uses.
     */
    init {
        body?.run {
            items.add(Pair(TYPE_HEADER, this))
        }
        buildItems(list)
        updateFooter(isLoaded)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].first
    }

    /**
     * Appends without clearing and without re-adding the header. New rows land after any existing
     * footer, so updateFooter moves it: with isLoaded false, [header, date, title, footer] plus
     * one group becomes [header, date, title, date, title, footer].
     */
    fun updateList(list: ArrayList<LiveHallBody>, isLoaded: Boolean = true) {
        buildItems(list)
        updateFooter(isLoaded)
        notifyDataSetChanged()
    }

    /**
     * Removes the footer and re-adds it at the end only when isLoaded is false.
     */
    fun updateFooter(isLoaded: Boolean) {
        items.remove(footer)
        if (!isLoaded) {
            items.add(footer)
        }
    }

    /**
     * Each group adds one date row, then, for each non-null content, a title row followed by its
     * html rows; null entries in contentList are skipped.
     */
    fun buildItems(list: ArrayList<LiveHallBody>) {
        for (item in list) {
            items.add(Pair(TYPE_DATE, item))
            for (data in item.contentList) {
                data?.run {
                    items.add(Pair(TYPE_TITLE, data))
                    addHtmlItems(items, data.htmlList)
                }
            }
        }
    }

    /**
     * Text rows need non-null, non-empty text. Each image gets parentList set to its block's whole
     * image list before it is added, so images of one block share the same list reference.
     */
    fun addHtmlItems(list: ArrayList<Pair<Int, Any>>, htmlList: ArrayList<HallHtmlBody>) {
        for (html in htmlList) {
            html.run {
                if (!text.isNullOrEmpty()) {
                    list.add(Pair(TYPE_TEXT, this))
                }
                images?.forEach {
                    it.run {
                        parentList = html.images
                        list.add(Pair(TYPE_IMAGE, this))
                    }
                }
            }
        }
    }

    /**
     * Full rebuild for fresh data; the header is re-added from the same body given to the
     * constructor.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun resetList(list: ArrayList<LiveHallBody>, isLoaded: Boolean = true) {
        items.clear()
        body?.run {
            items.add(Pair(TYPE_HEADER, this))
        }
        buildItems(list)
        updateFooter(isLoaded)
        notifyDataSetChanged()
    }

    /**
     * Footer and unknown holders match no branch and bind nothing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is NewHallHeaderViewHolder -> {
                holder.bindDetail(items[position].second as NewsDetailBody)
            }
            is NewHallDateViewHolder -> {
                holder.bindPubDate(items[position].second as LiveHallBody)
            }
            is NewHallTitleViewHolder -> {
                holder.bindContent(items[position].second as LiveHallContentBody)
            }
            is NewHallTextViewHolder -> {
                holder.bindHtml(items[position].second as HallHtmlBody)
            }
            is NewHallImageViewHolder -> {
                holder.bind(items[position].second as ImageObject)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            TYPE_TITLE -> {
                val binding = ItemLiveTimeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                NewHallTitleViewHolder(binding)
            }
            TYPE_DATE -> {
                val binding = ItemLiveDateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                NewHallDateViewHolder(binding)
            }
            TYPE_TEXT -> {
                val binding = ViewLiveTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                NewHallTextViewHolder(binding)
            }
            TYPE_IMAGE -> {
                val binding = ImageLiveContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                NewHallImageViewHolder(binding)
            }
            TYPE_HEADER ->{
                val binding =  ItemHallHeaderViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                NewHallHeaderViewHolder(binding)
            }
            1002 -> {
                NoMoreFooterViewHolder.create(parent)
            }
            else -> {
                ItemDefaultUnknownViewHolder.create(parent)
            }
        }

    /**
     * Registration is tied to attachment and paired with unregisterListener on detach, so a
     * detached header stays unregistered until it is attached again.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is NewHallHeaderViewHolder) {
            holder.registerListener()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is NewHallHeaderViewHolder) {
            holder.unregisterListener()
        }
    }
}
