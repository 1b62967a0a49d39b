/*
 * Holds the user cards for one list and feeds them to a RecyclerView, either appending a page or
 * replacing everything. Each UserBody's cardMode is used as its view type, where -113 is the
 * no-more footer that the adapter adds itself. The footer counts as an item in itemCount and in
 * the empty checks.
 */
package com.belvaren.zqzx.ui.main.fragment.home.community.zqh.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.common.collect.Lists
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.UserBody
import com.belvaren.zqzx.ui.holder.CardUserVH
import com.belvaren.zqzx.ui.holder.NoMoreFooterViewHolder

class ZQHRightAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  private val items: ArrayList<UserBody> = arrayListOf()

  override fun getItemCount(): Int = items.size

  override fun getItemViewType(position: Int): Int = items[position].cardMode

  /**
   * A null list counts as empty, so with hasMore false only the footer row is added.
   */
  fun appendItems(
    hasMore: Boolean,
    list: ArrayList<UserBody>?,
  ) {
    val adds = list ?: Lists.newArrayList<UserBody>()
    if (!hasMore) {
      // -113：没有更多的底部卡片
      val bodyNoMore = UserBody().apply {
        this.cardMode = -113
      }
      adds.add(bodyNoMore)
    }
    // Both counts are read before addAll, so the insert starts at the old end. For example, 10
    // rows plus 5 new ones with hasMore false gives 6 adds, inserted from position 10.
    val originalSize = adds.size
    val originalItems = itemCount
    items.addAll(adds)
    notifyItemRangeInserted(originalItems, originalSize)
  }

  fun isAdapterEmpty() = itemCount == 0

  fun hasItems(): Boolean {
    return items.isNotEmpty()
  }

  fun isItemListEmpty(): Boolean {
    return items.isEmpty()
  }

  @SuppressLint("NotifyDataSetChanged")
  fun replaceItems(
    hasMore: Boolean,
    list: ArrayList<UserBody>?,
  ) {
    // A null or empty refresh clears every row without adding a footer, which leaves the adapter
    // empty.
    if (list == null || list.isEmpty()) {
      items.clear()
      notifyDataSetChanged()
      return
    }

    if (items.isNotEmpty()) {
      items.clear()
    }

    if (items.isEmpty() && !hasMore) {
      val bodyNoMore = UserBody().apply {
        this.cardMode = -113
      }
      list.add(bodyNoMore)
    }
    items.addAll(list)
    notifyDataSetChanged()
  }

  /**
   * Footer rows are not bound; only CardUserVH rows receive their body and position.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    if (holder is CardUserVH) {
      holder.bind(items[position], position)
    }
  }

  @SuppressLint("NotifyDataSetChanged")
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    return when (viewType) {
      -113 -> NoMoreFooterViewHolder.create(parent)
      else -> CardUserVH("zqh_list_page", inflater.inflate(R.layout.k5, parent, false))
    }
  }
}
