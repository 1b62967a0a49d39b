/*
 * Binds a card's circle avatar, name and a combined member/post summary into a list row, and sends
 * a tap on either the row or its look button to the circle home page.
 */
package com.belvaren.zqzx.ui.main.fragment.home.community.dynamic.holder

import android.view.View
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCardDynamicDetailCircleBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.image.ImageLoader
import app.constants.RouterUtils

class CardDynamicDetailCircle(itemView: View) :
    ViewHolderViewBindingWrapper<ItemCardDynamicDetailCircleBinding, CardBody>(itemView) {

    init {
        // A tap anywhere on the row is forwarded to tvLookQz, so both paths share one navigation
        // handler.
        getBinding()?.root?.setOnClickListener {
            getBinding()?.tvLookQz?.callOnClick()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        getBinding()?.tvLookQz?.setOnClickListener {
            // getItemData() is read when the click happens, so the id comes from the bean bound at
            // that moment rather than at construction.
            RouterUtils.openCircleHome(getItemData()?.circleId)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun getBindingClass(): Class<ItemCardDynamicDetailCircleBinding> {
        return ItemCardDynamicDetailCircleBinding::class.java
    }

    override fun bindData(bean: CardBody?, position: Int) {
        super.bindData(bean, position)
        // A null bean returns after super.bindData, leaving the views showing whatever was bound
        // before.
        bean ?: return
        val binding = getBinding() ?: return
        val iv = binding.ivQzPic
        ImageLoader.getInstance().displayImage(
            bean.avatarUrl,
            iv,
            ImageLoader.centerCropOptions()
        )
        binding.tvQzName.text = bean.circleName
        // Each part is empty when its count is null. For example, counts 12 and 30 give "12成员 |
        // 30动态", and a null post count gives just "12成员".
        val memberText = if (bean.memberCount != null) bean.memberCount + "成员" else ""
        val postText = if (bean.postCount != null) bean.postCount + "动态" else ""
        binding.tvQzDesc.text =
            if (memberText.isNotEmpty() && postText.isNotEmpty()) "$memberText | $postText" else memberText.ifEmpty { postText }
    }
}
