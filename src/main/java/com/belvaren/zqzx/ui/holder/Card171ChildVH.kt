/*
 * Shows one card as a list row: its picture, name and live time range, plus a tvYy view that
 * receives the whole CardBody. The root click listener is set once in init. When tapped, it opens
 * the card detail for the body bound at that moment, then records the click.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import app.constants.RouterUtils
import app.image.ImageLoader
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard171ChildVhBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class Card171ChildVH(itemView: View) : ViewHolderViewBindingWrapper<ItemCard171ChildVhBinding, CardBody>(itemView) {
  init {
    // If getBinding() returns null here, no click listener is attached and the row ignores taps.
    getBinding()?.root?.setOnClickListener {
      onItemClick(this, it)
    }
  }

  private fun onItemClick(vh: Card171ChildVH, view: View) {
    val body = vh.getBody()
    RouterUtils.openCardDetail(body)
    CdpAutoTrackHelper.trackViewOnClick(view)
  }

  override fun bind(body: CardBody?, position: Int) {
    super.bind(body, position)
    // A null body leaves every view as the previous bind filled it.
    body?.let {
      getBinding()?.apply {
        ImageLoader
          .getInstance()
          .displayImage(it.pic, ivPic, ImageLoader.listOptions())
        tvUserName.text = it.name
        tvTime.text = it.liveTimeRange
        tvYy.cardBody = it
      }
    }
  }

  override fun getBindingClass(): Class<ItemCard171ChildVhBinding> {
    return ItemCard171ChildVhBinding::class.java
  }
}
