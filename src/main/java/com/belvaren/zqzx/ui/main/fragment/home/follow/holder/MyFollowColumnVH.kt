/*
 * Binds a followed-user card in a list row and handles taps on it. Tapping the row opens that
 * user's personal home only when the tab type is 1, 5 or 6, and every tap is still reported to
 * click tracking. Each bind sets the avatar, title, follow control, optional tag label and auth
 * badge.
 */
package com.belvaren.zqzx.ui.main.fragment.home.follow.holder

import android.view.View
import app.image.ImageLoader
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.CommonTabBody
import com.belvaren.zqzx.body.UserBody
import com.belvaren.zqzx.databinding.ItemCardMyFollowColumnBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.constants.RouterUtils

class MyFollowColumnVH(
    val tabBody: CommonTabBody? = null,
    itemView: View
) : ViewHolderViewBindingWrapper<ItemCardMyFollowColumnBinding, CardBody>(itemView) {

    init {
        itemView.setOnClickListener {
            when (tabBody?.type) {
                // Falls back to -1 when no item is bound or the bound card has no userId.
                1 -> RouterUtils.openPersonalHome(getItemData()?.userId ?: -1)
                5 -> RouterUtils.openPersonalHome(getItemData()?.userId ?: -1)
                6 -> RouterUtils.openPersonalHome(getItemData()?.userId ?: -1)
                else -> {}
            }
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun getBindingClass(): Class<ItemCardMyFollowColumnBinding> {
        return ItemCardMyFollowColumnBinding::class.java
    }

    override fun bind(data: CardBody?, position: Int) {
        super.bind(data, position)
        if (data == null) return
        // Returns early when the view binding has not been created, leaving the row untouched.
        val binding = binding ?: return

        ImageLoader.getInstance().displayImage(data.pic, binding.ivUserPic)
        // The title is set only for tab types 1, 5 and 6. For any other type the text is not
        // written, so a recycled row keeps its previous title, and the UserBody keeps its default
        // id and type.
        val userBody = UserBody()
        when (tabBody?.type) {
            1 -> {
                binding.tvTitle.text = data.nickname
                userBody.userId = data.userId
                userBody.localUserType(1)
            }
            5 -> {
                binding.tvTitle.text = data.nickname
                userBody.userId = data.userId
                userBody.localUserType(5)
            }
            6 -> {
                binding.tvTitle.text = data.nickname
                userBody.userId = data.userId
                userBody.localUserType(6)
            }
        }

        userBody.isFollow = data.isFollow
        // Each bind gives the follow view a new UserBody carrying the card's userId, the tab's
        // type and the follow state.
        binding.followView.userBody = userBody
        val label = data.label
        // A null or empty label hides the tag with GONE, so it takes no layout space.
        if (!label.isNullOrEmpty()) {
            binding.tvTag.visibility = View.VISIBLE
            binding.tvTag.text = label
        } else {
            binding.tvTag.visibility = View.GONE
        }

        binding.ivZqhLable.visibility = if (data.auth) View.VISIBLE else View.GONE
    }

}
