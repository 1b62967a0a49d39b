/*
 * Binds one Card159 banner page by copying the card's name into tvTitle; a null card or a missing
 * binding leaves the view unchanged.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard159ChildVhBinding

class Card159ChildVH(
    itemView: View
) : ViewHolderViewBindingWrapper<ItemCard159ChildVhBinding, CardBody>(itemView) {

    override fun getBindingClass(): Class<ItemCard159ChildVhBinding> {
        return ItemCard159ChildVhBinding::class.java
    }

    override fun bind(obj: CardBody?, position: Int) {
        super.bind(obj, position)
        obj?.let { card ->
            binding?.let { binding ->
                binding.tvTitle.text = card.name
            }
        }
    }
}
