/*
 * Shows up to four child cards from body.childList in four fixed slots, each with a name, an icon
 * and its own tap target. All slots are hidden first, then each child at index 0 to 3 reveals and
 * fills its slot; children past index 3 are ignored. Each slot's listener opens the detail of the
 * child it was bound with.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard192VhBinding
import app.constants.RouterUtils
import app.image.ImageLoader

class Card192VH(itemView: View) : ViewHolderViewBindingWrapper<ItemCard192VhBinding, CardBody>(
  itemView
) {
  override fun getBindingClass(): Class<ItemCard192VhBinding> {
    return ItemCard192VhBinding::class.java
  }

  override fun bindData(body: CardBody?, position: Int) {
    super.bindData(body, position)
    with(getBinding()) {
      if (this == null) return
      // Hiding every slot before binding keeps a reused holder from showing slots left over from a
      // longer list; with two children, only sfGqt and sfQl end up visible.
      sfGqt.visibility = GONE
      sfQl.visibility = GONE
      sfXl.visibility = GONE
      sfSxd.visibility = GONE
      // With no childList, nothing is bound and every slot stays hidden.
      if (body == null || body.childList == null) return
      // Inside the lambda, body is the child and shadows the outer card, so each click listener
      // captures its own child.
      body.childList?.forEachIndexed { index, body ->
        when (index) {
          0 -> {
            sfGqt.visibility = VISIBLE
            tvName1.text = body.name
            ImageLoader.instance.displayImage(body.pic, ivIcon1)
            sfGqt.setOnClickListener {
              RouterUtils.openCardDetail(body)
            }
          }
          1 -> {
            sfQl.visibility = VISIBLE
            tvName2.text = body.name
            ImageLoader.instance.displayImage(body.pic, ivIcon2)
            sfQl.setOnClickListener {
              RouterUtils.openCardDetail(body)
            }
          }
          2 -> {
            sfXl.visibility = VISIBLE
            tvName3.text = body.name
            ImageLoader.instance.displayImage(body.pic, ivIcon3)
            sfXl.setOnClickListener {
              RouterUtils.openCardDetail(body)
            }
          }
          3 -> {
            sfSxd.visibility = VISIBLE
            tvName4.text = body.name
            ImageLoader.instance.displayImage(body.pic, ivIcon4)
            sfSxd.setOnClickListener {
              RouterUtils.openCardDetail(body)
            }
          }
        }
      }
    }
  }
}
