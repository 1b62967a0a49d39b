/*
 * Binds one circle entry with its name and avatar, and opens that circle's home page when tapped.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard190ChildVhBinding
import app.constants.RouterUtils
import app.image.ImageLoader

/** 圈子(子元素) */
class Card190ChildVH(itemView: View) :
  ViewHolderViewBindingWrapper<ItemCard190ChildVhBinding, CardBody>(
    itemView
  ) {

  init {
    itemView.setOnClickListener {
      // circleId is read from the data at tap time; if no data has been bound, a null id is passed
      // on.
      RouterUtils.openCircleHome( getData()?.circleId)
    }
  }

  override fun getBindingClass(): Class<ItemCard190ChildVhBinding> {
    return ItemCard190ChildVhBinding::class.java
  }

  override fun bindData(body: CardBody?, position: Int) {
    super.bindData(body, position)
    with(getBinding()) {
      when {
        // A null body or binding returns before any view is touched, so the views keep their
        // earlier content.
        body == null || this == null -> return
      }
      tvQzName.text = body.circleName
      ImageLoader.instance.displayImage(body.avatarUrl, ivQzPic, ImageLoader.listOptions())

    }
  }
}
