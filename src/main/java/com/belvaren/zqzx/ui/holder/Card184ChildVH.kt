/*
 * Shows a child card with its name and image, plus a participate button whose visibility depends
 * on activityType. Tapping either the whole row or the button opens the card page for the bound
 * body. Listeners are attached in init through getBinding(). If no binding exists yet at
 * construction, neither listener is attached.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard184ChildVhBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.image.ImageLoader
import app.constants.RouterUtils

class Card184ChildVH(itemView: View) : ViewHolderViewBindingWrapper<ItemCard184ChildVhBinding, CardBody>(itemView) {

    init {

        getBinding()?.let { binding ->
            binding.root.setOnClickListener(::onItemClick)
            // The lambda captures binding so that the button handler can forward to the root
            // view's listener.
            binding.tvParticipate.setOnClickListener { onParticipateClick(binding, it) }
        }
    }

    private fun onParticipateClick(binding: ItemCard184ChildVhBinding, view: View) {
        // callOnClick runs the root listener (onItemClick), which navigates and tracks the root.
        // The next line then tracks the button, so one tap records two events.
        binding.root.callOnClick()
        CdpAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onItemClick(view: View) {
        // If nothing is bound yet, getBody() can be null, and openCardPage receives that null.
        RouterUtils.openCardPage(getBody())
        CdpAutoTrackHelper.trackViewOnClick(view)
    }

    override fun getBindingClass(): Class<ItemCard184ChildVhBinding> = ItemCard184ChildVhBinding::class.java

    override fun bind(body: CardBody?, position: Int) {

        super.bind(body, position)
        body?.let {
            getBinding()?.let { binding ->

                binding.title.text = it.name ?: ""
                // Only 1, 2 and 3 are handled. Any other value leaves visibility as the last bind
                // set it. For example, a holder bound with type 1 and then type 5 keeps the button
                // VISIBLE.
                when (body.activityType) {
                    1 -> binding.tvParticipate.visibility = View.VISIBLE
                    2 -> binding.tvParticipate.visibility = View.GONE
                    3 -> binding.tvParticipate.visibility = View.GONE
                }

                ImageLoader.getInstance().displayImage(
                    body.pic,
                    binding.image,
                    ImageLoader.listOptions()
                )
            }
        }
    }
}
