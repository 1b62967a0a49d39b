package com.belvaren.zqzx.ui.holder

import android.view.View
import androidx.core.view.isVisible
import app.constants.RouterUtils
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard169Binding
import com.belvaren.zqzx.util.ValueChecks
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.image.ImageLoader

/**
 * A special with its cover and tag and its five latest pieces (name and time), each opening its
 * own page; the entry row opens the special.
 */
class Card169VH(itemView: View) : ViewHolderViewBindingWrapper<ItemCard169Binding, CardBody>(itemView) {

    override fun getBindingClass(): Class<ItemCard169Binding> = ItemCard169Binding::class.java

    override fun bind(body: CardBody?, position: Int) {
        super.bind(body, position)
        val binding = getBinding() ?: return
        body ?: return
        ImageLoader.getInstance().displayImage(body.pic, binding.cover, ImageLoader.listOptions())
        binding.tvTag.text = ValueChecks.getCardDisplayName(body)
        val rows = listOf(
            Triple(binding.icon1, binding.name1, binding.time1),
            Triple(binding.icon2, binding.name2, binding.time2),
            Triple(binding.icon3, binding.name3, binding.time3),
            Triple(binding.icon4, binding.name4, binding.time4),
            Triple(binding.icon5, binding.name5, binding.time5)
        )
        val children = body.childList.orEmpty()
        rows.forEachIndexed { index, (icon, name, time) ->
            val child = children.getOrNull(index)
            listOf<View>(icon, name, time).forEach { it.isVisible = child != null }
            child ?: return@forEachIndexed
            name.text = child.name
            time.text = child.pubTime
            name.setOnClickListener { openChild(child, it) }
        }
        binding.llEnterSubject.setOnClickListener { openChild(body, it) }
        binding.cover.setOnClickListener { openChild(body, it) }
    }

    private fun openChild(card: CardBody, view: View) {
        RouterUtils.openCard(card)
        CdpAutoTrackHelper.trackViewOnClick(view)
    }
}
