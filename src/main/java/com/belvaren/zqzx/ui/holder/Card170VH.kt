/*
 * Card holder that shows a titled, horizontally scrolling strip of users. The init block wires the
 * title's more link to open the card detail. It also sets up the RecyclerView once, with a
 * horizontal LinearLayoutManager, a spacing decoration and a single lazily created Card170Adapter.
 * Each bind loads the title picture and hands the card's userList to that same adapter, which
 * replaces its previous rows.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import app.constants.RouterUtils
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard170VhBinding
import com.belvaren.zqzx.widget.SpaceItemDecoration
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class Card170VH(itemView: View) : ViewHolderViewBindingWrapper<ItemCard170VhBinding, CardBody>(itemView) {

  /**
   * First touched inside init, so one adapter instance lives as long as the holder, and each bind
   * only swaps its data.
   */
  private val adapter by lazy { createAdapter() }

  init {
    getBinding()?.apply {
      cardTitle.tvCommonMore.apply {
        isVisible = true
        setOnClickListener {
          onMoreClick(this@Card170VH, it)
        }
      }
      recyclerView.apply {
        layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        // Added once here. Adding it in bind would stack another decoration on every rebind and
        // widen the gaps each time.
        addItemDecoration(
          SpaceItemDecoration(
            20f,
            20f,
            0f
          )
        )
        this.adapter = this@Card170VH.adapter
      }
    }
  }

  /**
   * The body is read at tap time, so the detail opened always matches the card this holder was
   * last bound to.
   */
  private fun onMoreClick(vh: Card170VH, view: View) {
    val body = vh.getBody()
    RouterUtils.openCardDetail(body)
    CdpAutoTrackHelper.trackViewOnClick(view)
  }

  override fun bind(body: CardBody?, position: Int) {
    super.bind(body, position)
    body?.let {
      getBinding()?.apply {
        val pic = it.pic
        // The lambda reports whether the card currently bound to this holder still has the pic
        // captured at this bind; it turns false once the holder shows another picture.
        cardTitle.loadTitlePic(pic, it.name) { getBody()?.let { current -> isSamePic(current, pic) } ?: false }
        // A null or empty userList clears the strip, so a recycled holder never shows the previous
        // card's users.
        adapter.setItems(it.userList)

      }
    }
  }

  // Whether the card still shows the given picture
  private fun isSamePic(body: CardBody, pic: String?): Boolean {
    return body.pic == pic
  }

  private fun createAdapter() = Card170Adapter()

  override fun getBindingClass(): Class<ItemCard170VhBinding> {
    return ItemCard170VhBinding::class.java
  }
}
