/*
 * Binds a circle summary card with an avatar, name, description and a combined member and post
 * count line, and opens the circle's home page on tap.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard191VhBinding
import app.constants.RouterUtils
import app.image.ImageLoader

class Card191VH(itemView: View) : ViewHolderViewBindingWrapper<ItemCard191VhBinding, CardBody>(
  itemView
) {
  init {
    itemView.setOnClickListener {
      RouterUtils.openCircleHome(getData()?.circleId)
    }
  }

  override fun getBindingClass(): Class<ItemCard191VhBinding> {
    return ItemCard191VhBinding::class.java
  }

  override fun bindData(body: CardBody?, position: Int) {
    super.bindData(body, position)
    with(getBinding()) {
      when {
        body == null || this == null -> return
      }
      ImageLoader.instance.displayImage(body.avatarUrl, ivQzPic, ImageLoader.listOptions())
      tvQzName.text = body.circleName
      tvContent.text = body.circleDesc
      // Each count gets its own text only when it is non-null, so a count of 0 still shows as 0成员.
      val mCountStr = if (body.memberCount != null) "${body.memberCount}成员" else ""
      val postStr = if (body.postCount != null) "${body.postCount}动态" else ""
      var desc = ""
      // Joins whichever counts exist: memberCount 12 with postCount 5 gives "12成员 5动态",
      // memberCount 12 alone gives "12成员", and with neither count the line is empty.
      desc = if (mCountStr.isNotEmpty() && postStr.isNotEmpty()) {
        "${mCountStr} ${postStr}"
      } else if (mCountStr.isNotEmpty()) {
        mCountStr
      } else {
        if (postStr.isNotEmpty()) {
          postStr
        } else ""
      }
      tvDesc.text = desc

    }
  }
}
