/*
 * Row for the follow entry: a click anywhere opens the my-follow page whatever card is bound, and
 * binding only clears followNum. The from value is kept as a public property but is not read here.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard107NegBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.constants.RouterUtils

class Card107NegViewHolder(
    val from: String,
    itemView: View
) : ViewHolderViewBindingWrapper<ItemCard107NegBinding, CardBody>(itemView) {

    init {
        itemView.setOnClickListener { v ->
            RouterUtils.openMyFollow()
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
    }

    override fun getBindingClass(): Class<ItemCard107NegBinding> {
        return ItemCard107NegBinding::class.java
    }

    override fun bindData(data: CardBody?, position: Int) {
        super.bindData(data, position)
        // followNum is cleared only for non-null data; binding null leaves its old text.
        data?.let { body ->
            getBinding()?.apply {
                followNum.text = ""
            }
        }
    }
}
