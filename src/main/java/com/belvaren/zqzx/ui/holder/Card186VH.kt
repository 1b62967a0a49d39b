/*
 * Binds a live card: cover image, title and live time range, then hands the whole body to tvYy. A
 * tap anywhere on the item opens the card detail for the data bound at that moment.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard186Binding
import app.constants.RouterUtils
import app.image.ImageLoader

/** 直播 */
class Card186VH(itemView: View) : ViewHolderViewBindingWrapper<ItemCard186Binding, CardBody>(itemView) {

  init {
    itemView.setOnClickListener {
      RouterUtils.openCardDetail(getData())
    }
  }

  override fun getBindingClass(): Class<ItemCard186Binding> {
    return ItemCard186Binding::class.java
  }

  override fun bindData(body: CardBody?, position: Int) {
    super.bindData(body, position)
    with(getBinding()) {
      // A null body or binding returns before any view changes, so earlier content stays in place.
      when {
        body == null || this == null -> return
      }
      ImageLoader.instance.displayImage(body.pic, ivCover, ImageLoader.listOptions())
      tvTitle.text = body.name
      tvTime.text = body.liveTimeRange
      tvYy.cardBody = body
    }
  }


}
