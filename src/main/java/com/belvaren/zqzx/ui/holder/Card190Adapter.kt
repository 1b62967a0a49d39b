/*
 * Horizontal list adapter for the circle row, holding its own copy of the child cards and creating
 * a Card190ChildVH from the E4 layout for each.
 */
package com.belvaren.zqzx.ui.holder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody

class Card190Adapter : RecyclerView.Adapter<Card190ChildVH>() {

  val items = arrayListOf<CardBody>()

  override fun getItemCount(): Int {
    return items.size
  }

  override fun onBindViewHolder(holder: Card190ChildVH, position: Int) {
    holder.bindData(items[position], position)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Card190ChildVH {
    return Card190ChildVH(
      LayoutInflater.from(parent.context).inflate(R.layout.E4, parent, false)
    )
  }

  /**
   * Replaces all items; a null or empty list just clears them. Every change redraws the whole list
   * with notifyDataSetChanged, which is why the lint warning is suppressed.
   */
  @SuppressLint("NotifyDataSetChanged")
  fun setItems(list: java.util.ArrayList<CardBody>?) {
    if (list.isNullOrEmpty()) {
      items.clear()
      notifyDataSetChanged()
      return
    }
    if (items.isNotEmpty()) {
      items.clear()
    }
    items.addAll(list)
    notifyDataSetChanged()
  }

}
