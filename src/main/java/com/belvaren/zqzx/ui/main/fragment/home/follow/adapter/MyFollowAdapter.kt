/*
 * Shows the cards of one follow tab in a RecyclerView, where the tab's type, not the card, picks
 * the layout. setData replaces the whole list and appendItems adds a page at the end. Both add a
 * footer card with cardMode -113 when hasNext is false, and that card gets its own view type.
 * onCreateViewHolder maps view types to holders (1, 5 and 6 to the column holder; 2, 3 and 7 to
 * the tag holder; 4 to MyFollowQZVH; anything else to a fallback), and onBindViewHolder binds only
 * those three follow holders.
 */
package com.belvaren.zqzx.ui.main.fragment.home.follow.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.common.collect.Lists
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.CommonTabBody
import com.belvaren.zqzx.ui.holder.ItemDefaultUnknownViewHolder
import com.belvaren.zqzx.ui.holder.NoMoreFooterViewHolder
import com.belvaren.zqzx.ui.main.fragment.home.follow.holder.MyFollowColumnVH
import com.belvaren.zqzx.ui.main.fragment.home.follow.holder.MyFollowQZVH
import com.belvaren.zqzx.ui.main.fragment.home.follow.holder.MyFollowTagVH

class MyFollowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var tabBody: CommonTabBody? = null
    private val items: ArrayList<CardBody> = ArrayList()

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Example: with a tab of type 3 and ten cards plus the footer, positions 0 to 9 give 3 and
     * position 10 gives -113; with no tab every normal card gives 0 and falls to the fallback
     * holder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // -113 marks the "no more" footer card
        if (item.cardMode == -113) {
            return item.cardMode
        }
        return if (tabBody != null) {
            tabBody!!.type
        } else {
            0
        }
    }

    fun appendItems(hasNext: Boolean, appends: ArrayList<CardBody>?) {
        val appendsList = appends ?: Lists.newArrayList()
        if (!hasNext) {
            // When hasNext is false the footer is added to the incoming list itself, so it is
            // counted in the inserted range.
            appendsList.add(CardBody().apply { cardMode = -113 })
        }
        val appendsSize = appendsList.size
        // The start index is read before addAll; for example, 11 existing items plus 10 cards and
        // a footer notify an insert of 11 items at position 11.
        val insertStartIndex = itemCount
        this.items.addAll(appendsList)
        this.notifyItemRangeInserted(insertStartIndex, appendsSize)
    }

    fun isAdapterEmpty(): Boolean {
        return itemCount == 0
    }

    fun hasItems(): Boolean {
        return items.isNotEmpty()
    }

    fun isItemsEmpty(): Boolean {
        return items.isEmpty()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(hasNext: Boolean, list: ArrayList<CardBody>?, tabBody: CommonTabBody?) {
        // The tab is stored before notifying so that rebuilt holders and view types use the new
        // tab.
        this.tabBody = tabBody
        // An empty or null list clears the screen and adds no footer, whatever hasNext says.
        if (list.isNullOrEmpty()) {
            this.items.clear()
            notifyDataSetChanged()
        } else {
            if (this.items.isNotEmpty()) {
                this.items.clear()
            }
            if (!list.isNullOrEmpty() && !hasNext) {
                // The footer goes into the caller's list before that list is copied into items.
                list.add(CardBody().apply { cardMode = -113 })
            }
            this.items.addAll(list)
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyFollowColumnVH) {
            holder.bind(items[position], position)
        } else if (holder is MyFollowTagVH) {
            holder.bind(items[position], position)
        } else if (holder is MyFollowQZVH) {
            holder.bind(items[position], position)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (val inflater = LayoutInflater.from(parent.context)) {
            else -> {
                when (viewType) {
                    -113 -> NoMoreFooterViewHolder.create(parent)
                    1, 5, 6 -> {
                        MyFollowColumnVH(
                            tabBody,
                            inflater.inflate(R.layout.g5, parent, false)
                        )
                    }
                    2, 3, 7 -> {
                        MyFollowTagVH(
                            tabBody,
                            inflater.inflate(R.layout.i5, parent, false)
                        )
                    }
                    4 -> {
                        MyFollowQZVH(
                            "my_follow",
                            inflater.inflate(R.layout.h5, parent, false)
                        )
                    }
                    else -> {
                        ItemDefaultUnknownViewHolder(
                            inflater.inflate(R.layout.D5, parent, false)
                        )
                    }
                }
            }
        }
    }
}
