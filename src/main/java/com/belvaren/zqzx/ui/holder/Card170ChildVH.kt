/*
 * Shows one user in the horizontal strip of Card170VH: an avatar, a nickname, a follow control and
 * an authentication badge. The click listener is set once in init.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import androidx.core.view.isVisible
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import app.constants.RouterUtils
import app.image.ImageLoader
import com.belvaren.zqzx.body.UserBody
import com.belvaren.zqzx.databinding.ItemCard170ChildVhBinding
import com.belvaren.zqzx.util.ValueChecks
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class Card170ChildVH(itemView: View) : ViewHolderViewBindingWrapper<ItemCard170ChildVhBinding, UserBody>(itemView) {
  init {
    // The listener reads getBody() at tap time, so a recycled holder opens the personal home of
    // the user it currently shows and then records the click.
    itemView.setOnClickListener {
      onItemClick(this, it)
    }
  }

  private fun onItemClick(vh: Card170ChildVH, view: View) {
    RouterUtils.openPersonalHomeByBody(vh.getBody())
    CdpAutoTrackHelper.trackViewOnClick(view)
  }

  override fun bind(body: UserBody?, position: Int) {
    super.bind(body, position)
    // A null body changes no view, so whatever the previous bind showed stays on screen.
    body?.let {
      getBinding()?.apply {
        ImageLoader
          .getInstance()
          .displayImage(it.pic, ivUserPic, ImageLoader.errorOptions())
        tvUserName.text = it.nickname
        followView.userBody = body
        // The badge shows only when ValueChecks accepts this user. Setting isVisible to false
        // makes it GONE, so a recycled row never keeps a stale badge.
        ivZqhLable.isVisible = ValueChecks.isAuthenticated(body)
      }
    }
  }

  override fun getBindingClass(): Class<ItemCard170ChildVhBinding> {
    return ItemCard170ChildVhBinding::class.java
  }
}
