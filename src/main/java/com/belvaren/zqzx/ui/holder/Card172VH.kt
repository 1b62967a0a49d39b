/*
 * Card holder that shows a title and up to two live cards side by side, each filled from one entry
 * of the card's childList. The init block wires three click targets once. The title's more link
 * opens this card's detail, and each live card opens the child at its own index, read from the
 * body bound at tap time. Each bind hides both live cards, then reveals one card for each child
 * present.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.google.common.collect.Lists
import app.constants.RouterUtils
import app.image.ImageLoader
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard172VhBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class Card172VH(itemView: View) : ViewHolderViewBindingWrapper<ItemCard172VhBinding, CardBody>(itemView) {

  init {
    getBinding()?.apply {
      includedTitle.tvCommonMore.apply {
        isVisible = true
        setOnClickListener {
          onMoreClick(this@Card172VH, it)
        }
      }

      clLiveCard1.setOnClickListener {
        onLiveCard1Click(this@Card172VH, it)
      }

      clLiveCard2.setOnClickListener {
        onLiveCard2Click(this@Card172VH, it)
      }
    }
  }

  private fun onLiveCard1Click(vh: Card172VH, view: View) {
    val body = vh.getBody()
    // A missing childList counts as empty. In that case the tap opens nothing and only records the
    // click.
    val list = body?.childList ?: Lists.newArrayList()
    if (list.isNotEmpty())
      RouterUtils.openCardDetail(list[0])
    CdpAutoTrackHelper.trackViewOnClick(view)
  }

  private fun onLiveCard2Click(vh: Card172VH, view: View) {
    val body = vh.getBody()
    val list = body?.childList ?: Lists.newArrayList()
    // Index 1 exists only when there are at least two children. With fewer, tapping the second
    // card only records the click.
    if (list.size > 1)
      RouterUtils.openCardDetail(list[1])
    CdpAutoTrackHelper.trackViewOnClick(view)
  }

  private fun onMoreClick(vh: Card172VH, view: View) {
    val body = vh.getBody()
    RouterUtils.openCardDetail(body)
    CdpAutoTrackHelper.trackViewOnClick(view)
  }

  override fun bind(body: CardBody?, position: Int) {
    super.bind(body, position)
    // A null body skips the reset below, so the previous card's content and visibility stay in
    // place.
    body?.let {
      getBinding()?.apply {
        includedTitle.tvCommonTitle.text = it.name

        // INVISIBLE keeps each card's space, so with one child the second slot stays blank rather
        // than collapsing the row.
        clLiveCard1.isInvisible = true
        clLiveCard2.isInvisible = true

        // Only the first two children are shown, one per live card
        val childList = body.childList
        childList?.forEachIndexed { index, childBody ->
          val liveBody = childBody.userInfo
          // Example: with three children, indices 0 and 1 fill the two cards, and index 2 matches
          // no branch and changes nothing.
          when (index) {
            0 -> {
              clLiveCard1.isVisible = true
              ImageLoader
                .getInstance()
                .displayImage(childBody.pic, ivLivePic, ImageLoader.listOptions())
              ImageLoader
                .getInstance()
                .displayImage(liveBody?.pic, ivLiveUserPic, ImageLoader.placeholderOptions())
              tvLiveTitle.text = childBody.name
              tvLiveTag.text = liveBody?.nickname
              // A missing waterMark gives type 0 and an empty value, which hides the state label.
              // Any positive type shows value as the label text.
              val type = childBody.waterMark?.type ?: 0
              val value = childBody.waterMark?.value ?: ""
              if (type > 0)
                tvLiveState.apply {
                  isVisible = true
                  text = value
                }
              else
                tvLiveState.isVisible = false
            }

            1 -> {
              clLiveCard2.isVisible = true
              ImageLoader
                .getInstance()
                .displayImage(childBody.pic, ivLivePicTow, ImageLoader.listOptions())
              ImageLoader
                .getInstance()
                .displayImage(liveBody?.pic, ivLiveUserPicTow, ImageLoader.placeholderOptions())
              tvLiveTitleTow.text = childBody.name
              tvLiveTagTow.text = liveBody?.nickname
              // This follows the same rule as the first card. With no waterMark or a type of 0 or
              // less, tvLiveStateTow is hidden; otherwise it shows value.
              val type = childBody.waterMark?.type ?: 0
              val value = childBody.waterMark?.value ?: ""
              if (type > 0)
                tvLiveStateTow.apply {
                  isVisible = true
                  text = value
                }
              else
                tvLiveStateTow.isVisible = false
            }
          }
        }
      }
    }
  }

  override fun getBindingClass(): Class<ItemCard172VhBinding> {
    return ItemCard172VhBinding::class.java
  }
}
