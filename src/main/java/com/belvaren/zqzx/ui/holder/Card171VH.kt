/*
 * Renders a titled card with a horizontal list of child CardBody items shown through a
 * Card171Adapter. Setup of the more button, layout manager, spacing decoration and adapter happens
 * once in init, while bind only sets the title text and replaces the list. The more button opens
 * the live-trailer route and does not use the bound body.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.google.common.collect.Lists
import app.constants.RouterUtils
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard171VhBinding
import com.belvaren.zqzx.widget.SpaceItemDecoration
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class Card171VH(itemView: View) : ViewHolderViewBindingWrapper<ItemCard171VhBinding, CardBody>(itemView) {
  /**
   * Lazy, so one adapter is created during init and reused for every bind of this holder.
   */
  private val adapter by lazy { createAdapter() }

  init {
    getBinding()?.apply {
      includedTitle.tvCommonMore.apply {
        isVisible = true
        setOnClickListener {
          onMoreClick(it)
        }
      }

      recyclerView.apply {
        layoutManager = LinearLayoutManager(root.context, RecyclerView.HORIZONTAL, false)
        // Added once per holder here, since adding it in bind would stack spacing on each rebind.
        addItemDecoration(
          SpaceItemDecoration(
            16f,
            8f,
            0f
          )
        )
        this.adapter = this@Card171VH.adapter
      }
    }
  }

  private fun onMoreClick(view: View) {
    RouterUtils.openLiveTrailer()
    CdpAutoTrackHelper.trackViewOnClick(view)
  }

  override fun bind(body: CardBody?, position: Int) {
    super.bind(body, position)
    body?.let {
      getBinding()?.apply {
        includedTitle.tvCommonTitle.text = it.name
        // A null childList is replaced by an empty list; setItems treats both cases the same and
        // clears the row.
        val list = it.childList ?: Lists.newArrayList()
        adapter.setItems(list)
      }
    }
  }

  private fun createAdapter() = Card171Adapter()

  override fun getBindingClass(): Class<ItemCard171VhBinding> {
    return ItemCard171VhBinding::class.java
  }
}
