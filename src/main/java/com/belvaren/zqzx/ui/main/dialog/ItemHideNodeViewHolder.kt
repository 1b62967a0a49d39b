/*
 * Shows a hidden node's name in a row bound through the base holder's view binding. On a tap it
 * reports the node and position held by the base holder to the adapter's callback.
 */
package com.belvaren.zqzx.ui.main.dialog

import android.view.View
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.NodeBody
import com.belvaren.zqzx.databinding.ItemHideNodeBinding

class ItemHideNodeViewHolder(
    itemView: View, method: (body: NodeBody, position: Int) -> Unit
) : ViewHolderViewBindingWrapper<ItemHideNodeBinding, NodeBody>(itemView) {

    init {
        itemView.setOnClickListener {
            // Nothing is reported while the base holder returns no data.
            getItemData()?.run {
                method.invoke(this, getItemPosition())
            }
        }
    }

    override fun getBindingClass(): Class<ItemHideNodeBinding> {
        return ItemHideNodeBinding::class.java
    }

    fun bindNode(body: NodeBody, position: Int) {
        super.bind(body, position)
        binding?.run {
            name.text = body.name
        }
    }
}
