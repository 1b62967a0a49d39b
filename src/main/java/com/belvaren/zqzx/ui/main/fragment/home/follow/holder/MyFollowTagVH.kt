/*
 * Binds a followed item whose name comes from the card and whose kind depends on the tab type: 2,
 * 3 or 7. The same type picks both the route opened on tap and which card id, with which local
 * type, goes into the follow view's UserBody. Click handling reads getItemData() when tapped.
 * Other tab types show no name and open nothing, but they still get tracked and get a follow view.
 */
package com.belvaren.zqzx.ui.main.fragment.home.follow.holder

import android.view.View
import app.constants.RouterUtils
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.CommonTabBody
import com.belvaren.zqzx.body.UserBody
import com.belvaren.zqzx.databinding.ItemCardMyFollowTagBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class MyFollowTagVH(
    val tabBody: CommonTabBody? = null,
    itemView: View
) : ViewHolderViewBindingWrapper<ItemCardMyFollowTagBinding, CardBody>(itemView) {

    init {
        itemView.setOnClickListener {
            when (tabBody?.type) {
                // A missing tagId or name becomes an empty string.
                2 -> RouterUtils.openArticle(3, getItemData()?.tagId?.toString() ?: "", getItemData()?.name ?: "")
                3 -> RouterUtils.openSubjectDetail(getItemData()?.contId ?: -1)
                7 -> {
                    // For type 7, forwardType 53 sends the node id to openColumnParent. Any other
                    // value opens it through openArticle with the first argument 2.
                    if (getItemData()?.forwardType == 53) {
                        RouterUtils.openColumnParent(getItemData()?.nodeId ?: -1)
                    } else {
                        RouterUtils.openArticle(2, getItemData()?.nodeId?.toString() ?: "", getItemData()?.name ?: "")
                    }
                }
                else -> {}
            }
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun getBindingClass(): Class<ItemCardMyFollowTagBinding> {
        return ItemCardMyFollowTagBinding::class.java
    }

    override fun bind(data: CardBody?, position: Int) {
        super.bind(data, position)
        if (data == null) return
        val binding = binding ?: return

        val userBody = UserBody()
        when (tabBody?.type) {
            2 -> {
                binding.tvName.text = data.name
                // tagId is nullable and defaults to 0. contId and nodeId below are assigned
                // without a fallback.
                userBody.userId = data.tagId ?: 0
                userBody.localUserType(2)
            }
            3 -> {
                binding.tvName.text = data.name
                userBody.userId = data.contId
                userBody.localUserType(3)
            }
            7 -> {
                binding.tvName.text = data.name
                userBody.userId = data.nodeId
                userBody.localUserType(7)
            }
            else -> {}
        }
        // isFollow is applied for every tab type, even when no id was set above.
        userBody.isFollow = data.isFollow
        binding.followView.userBody = userBody
    }

}
