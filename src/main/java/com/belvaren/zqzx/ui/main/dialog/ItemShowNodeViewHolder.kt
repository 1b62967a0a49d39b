/*
 * Binds one row of the shown channel list. It shows the node name, with colours that mark the node
 * whose id equals nodeId as the current one, and a remove icon that is visible only while the list
 * is editable. A tap on the whole row passes the bound node to the click callback. A tap on the
 * icon passes the node and its adapter position to the remove callback. The row's views come from
 * ItemShowNodeBinding through the wrapper base class.
 */
package com.belvaren.zqzx.ui.main.dialog

import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.NodeBody
import com.belvaren.zqzx.databinding.ItemShowNodeBinding

class ItemShowNodeViewHolder(
    itemView: View,
    mRemoveMethod: (body: NodeBody, position: Int) -> Unit,
    private val nodeId: Long,
    onClickMethod: (body: NodeBody) -> Unit
) : ViewHolderViewBindingWrapper<ItemShowNodeBinding, NodeBody>(itemView) {
    private val clickListener: (body: NodeBody) -> Unit = onClickMethod
    private val removeListener: (body: NodeBody, position: Int) -> Unit = mRemoveMethod
    private var selected = false

    init {
        // Set once per holder rather than on each bind; the node is read through getItemData() at
        // tap time, and nothing is sent when that returns null.
        itemView.setOnClickListener {
            getItemData()?.run {
                clickListener.invoke(this)
            }
        }
    }

    override fun getBindingClass(): Class<ItemShowNodeBinding> {
        return ItemShowNodeBinding::class.java
    }

    fun bindNode(body: NodeBody, position: Int, editable: Boolean) {
        super.bind(body, position)
        selected = editable
        // When binding is null none of the row's views change, though selected still takes the new
        // flag.
        binding?.run {
            name
                .shapeDrawableBuilder
                .setGradientColors(
                    intArrayOf(
                        if (nodeId == body.nodeId) {
                            // 是否是当前选择的 node
                            ResourcesCompat.getColor(itemView.resources, R.color.node_selected_background, null)
                        } else {
                            ResourcesCompat.getColor(itemView.resources, R.color.node_background, null)
                        }
                    )
                )
            name.shapeDrawableBuilder.apply()
            name.setTextColor(
                if (nodeId == body.nodeId) {
                    ResourcesCompat.getColor(itemView.resources, R.color.node_selected_text, null)
                } else {
                    ResourcesCompat.getColor(itemView.resources, R.color.node_text, null)
                }
            )
            // The icon is shown only when the list is editable, and a tap on it removes the row at
            // its current position, which a drag may have changed since this bind.
            icon.isVisible = editable
            // Replaced on every bind, so the listener holds the node from the latest bind; the
            // NO_POSITION check drops taps while the holder has no adapter position, such as
            // during its removal.
            icon.setOnClickListener {
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    removeListener.invoke(body, bindingAdapterPosition)
                }
            }
            name.text = body.name
        }
    }
}
