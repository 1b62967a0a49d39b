/*
 * Feeds a list of CardBody items to a RecyclerView. It inflates layout m4 into a Card171ChildVH
 * for each row, and setItems replaces the whole list and redraws every row.
 */
package com.belvaren.zqzx.ui.holder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody

class Card171Adapter  : RecyclerView.Adapter<Card171ChildVH>() {
  val items = ArrayList<CardBody>()
  override fun getItemCount(): Int {
    return items.size
  }

  override fun onBindViewHolder(holder: Card171ChildVH, position: Int) {
    holder.bind(items[position], position)
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): Card171ChildVH {
    val view = LayoutInflater.from(parent.context)
      .inflate(R.layout.m4, parent, false)
    return Card171ChildVH(view)
  }


  @SuppressLint("NotifyDataSetChanged")
  fun setItems(list: ArrayList<CardBody>?) {
    // A null or empty list clears all rows. Otherwise the old items are removed before the new
    // ones are added, so calling it twice with the same list still yields one copy.
    if (list.isNullOrEmpty()) {
      items.clear()
      notifyDataSetChanged()
    } else {
      if (items.isNotEmpty()) {
        items.clear()
      }
      items.addAll(list)
      notifyDataSetChanged()
    }
  }
}
