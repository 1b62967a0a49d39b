/*
 * Binds a title-only card header, filling the shared title view from the card body.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard188Binding

class Card188VH(itemView: View) : ViewHolderViewBindingWrapper<ItemCard188Binding, CardBody>(
  itemView
) {
  init {
    getBinding()
  }

  override fun getBindingClass(): Class<ItemCard188Binding> {
    return ItemCard188Binding::class.java
  }

  override fun bindData(body: CardBody?, position: Int) {
    super.bindData(body, position)
    with(getBinding()) {
      when {
        body == null || this == null -> return
      }
      // The name is used unless it is null or empty, in which case title is shown, even if title
      // is null too.
      includedTitle.tvCommonTitle.text = if (body.name.isNullOrEmpty()) body.title else body.name
    }
  }
}
