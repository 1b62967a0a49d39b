/*
 * Binds an activity card: title, time label, optional tag, cover image, a state label chosen from
 * activityType, and an optional participate button. Taps on the card and on the participate button
 * both open the card detail. bindData sets content and visibility, then calls updateStateStyle on
 * every bind, so a reused holder is restyled for the new state.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.core.content.ContextCompat
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard185Binding
import com.belvaren.zqzx.util.DimensionCache
import app.constants.RouterUtils
import app.image.ImageLoader

/** 活动 */
class Card185VH(itemView: View) : ViewHolderViewBindingWrapper<ItemCard185Binding, CardBody>(itemView) {

  init {
    with(getBinding()) {
      // The root listener calls getData() when tapped, not when the holder is built, so it follows
      // whatever body was bound last.
      this?.root?.setOnClickListener {
        RouterUtils.openCardDetail(getData())
      }
      // Forwards the tap to the root's listener, so the button opens the same detail as tapping
      // the card.
      this?.tvParticipate?.setOnClickListener {
        this?.root?.callOnClick()
      }
    }
  }

  override fun getBindingClass(): Class<ItemCard185Binding> {
    return ItemCard185Binding::class.java
  }

  override fun bindData(body: CardBody?, position: Int) {
    super.bindData(body, position)
    with(getBinding()) {
      when {
        body == null || this == null -> return
      }
      // Only the first item has no top padding; every later item gets dp16 of space above it.
      if (position == 0) {
        clContainer.setPadding(0, 0, 0, 0)
      } else {
        clContainer.setPadding(0, DimensionCache.instance.dp16, 0, 0)
      }

      tvTitle.text = body.name
      tvTime.text = body.cornerLabelDesc

      // The tag shows only when the watermark value is non-null and non-empty; a null or empty
      // value hides it.
      if (body.waterMark?.value.isNullOrEmpty()) {
        tvTag.visibility = GONE
      } else {
        tvTag.visibility = VISIBLE
        tvTag.text = body.waterMark?.value
      }

      // A null flag counts as false and hides the button.
      if (body.showActivityEntrance == true) {
        tvParticipate.visibility = VISIBLE
      } else {
        tvParticipate.visibility = GONE
      }
//    进行中(1),已结束(2),未开始(3)
      when (body.activityType) {
        // Only type 1 uses the open style. Types 2 and 3 and any other value, including null, use
        // the closed style, and any other value also blanks the label.
        1 -> {
          tvState.text = "进行中"
          updateStateStyle(false)
        }
        2 -> {
          tvState.text = "已结束"
          updateStateStyle(true)
        }
        3 -> {
          tvState.text = "未开始"
          updateStateStyle(true)
        }
        else -> {
          tvState.text = ""
          updateStateStyle(true)
        }
      }
      ImageLoader.instance.displayImage(body.pic, ivCover, ImageLoader.listOptions())

    }
  }

  /**
   * With closed true, the participate button gets a flat T2 gradient, a dp1 corner and F1 text,
   * and the state label turns F1. With false, the button gets an h1-to-j0 gradient, square corners
   * and U2 text, and the state label turns G.
   */
  fun updateStateStyle(closed: Boolean) {
    with(getBinding()) {
      if (this == null) return
      val context = root.context
      if (closed) {
        with(tvParticipate.shapeDrawableBuilder) {
          setGradientColors(
            intArrayOf(
              ContextCompat.getColor(context, R.color.T2),
              ContextCompat.getColor(context, R.color.T2)
            )
          )
          setGradientAngle(180)
          setCornerRadius(DimensionCache.instance.dp1)
          setSolidColor(ContextCompat.getColor(context, R.color.F1))
          apply()
        }
        tvParticipate.setTextColor(ContextCompat.getColor(context, R.color.F1))

        with(this.tvState.shapeDrawableBuilder) {
          setSolidColor(ContextCompat.getColor(context, R.color.F1))
          apply()
        }
        this.tvState.setTextColor(ContextCompat.getColor(context, R.color.F1))

      } else {
        with(tvParticipate.shapeDrawableBuilder) {
          setGradientColors(
            intArrayOf(
              ContextCompat.getColor(context, R.color.h1),
              ContextCompat.getColor(context, R.color.j0)
            )
          )
          setGradientAngle(180)
          setCornerRadius(0)
          apply()
        }
        tvParticipate.setTextColor(ContextCompat.getColor(context, R.color.U2))

        with(this.tvState.shapeDrawableBuilder) {
          setSolidColor(ContextCompat.getColor(context, R.color.G))
          apply()
        }
        this.tvState.setTextColor(ContextCompat.getColor(context, R.color.G))


      }
    }
  }
}
