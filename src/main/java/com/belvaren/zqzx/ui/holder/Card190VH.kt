/*
 * Binds a circle section: a title, a visible More button that opens the circle list page, and a
 * horizontal list of circles driven by Card190Adapter. The list, its spacing decoration and
 * adapter are set up once in init, and each bind only swaps the title and the adapter's items.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import android.view.View.VISIBLE
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard190VhBinding
import com.belvaren.zqzx.widget.SpaceItemDecoration
import app.constants.RouterUtils

/** 圈子 */
class Card190VH(itemView: View) : ViewHolderViewBindingWrapper<ItemCard190VhBinding, CardBody>(
  itemView
) {

  val adapter by lazy { Card190Adapter() }

  init {
    with(getBinding()) {
      this?.tvCommonMore?.visibility = VISIBLE
      this?.tvCommonMore?.setOnClickListener {
        RouterUtils.openMoreCircle()
      }
      this?.recyclerView?.layoutManager = LinearLayoutManager(this?.root?.context, RecyclerView.HORIZONTAL ,false)
      this?.recyclerView?.addItemDecoration(SpaceItemDecoration(18f,18f,20f))
      this?.recyclerView?.adapter = adapter
    }
  }

  override fun getBindingClass(): Class<ItemCard190VhBinding> {
    return ItemCard190VhBinding::class.java
  }

  override fun bindData(body: CardBody?, position: Int) {
    super.bindData(body, position)
    with(getBinding()) {
      when {
        body == null || this == null -> return
      }
      this.tvCommonTitle.text = body.title
      // childList wins whenever it is not null, even when empty; communityCircleList is used only
      // when childList is null.
      adapter.setItems(if (body.childList == null) body.communityCircleList else body.childList)
    }
  }
}
