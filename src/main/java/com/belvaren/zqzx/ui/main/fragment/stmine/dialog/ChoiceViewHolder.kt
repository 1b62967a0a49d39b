/*
 * Binds one string to a row that shows its name and a check icon. On click, it passes the bound
 * string and the tag from the last bind to the callback given at creation.
 */
package com.belvaren.zqzx.ui.main.fragment.stmine.dialog

import android.view.View

import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper

import com.belvaren.zqzx.databinding.ItemChoiceViewHolderBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class ChoiceViewHolder(itemView: View, onItemSelected: ((String, String) -> Unit)?) :
    ViewHolderViewBindingWrapper<ItemChoiceViewHolderBinding, String>(itemView) {

    private var tag: String = ""

    override fun getBindingClass(): Class<ItemChoiceViewHolderBinding> {
        return ItemChoiceViewHolderBinding::class.java
    }

    /**
     * A null s leaves the views as they were after any earlier bind, but tag is still updated.
     */
    fun bind(s: String?, position: Int, choice: String, tag: String) {
        super.bindData(s, position)
        this.tag = tag
        if (null != s) {
            val binding = this.getBinding()
            if (null != binding) {
                val isCurrent = choice == s
                // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not
                // shift when the selection changes.
                binding.icon.visibility = if (isCurrent) View.VISIBLE else View.INVISIBLE
                binding.name.text = s
            }
        }
    }

    companion object {
        private fun onItemClick(
            holder: ChoiceViewHolder,
            onItemSelected: ((String, String) -> Unit)?,
            view: View
        ) {
            // The callback fires only when the holder has data and a callback was supplied.
            val choice = holder.getData()
            if (choice != null && onItemSelected != null) {
                onItemSelected(choice, holder.tag)
            }
            // Click tracking runs on every click, even when no data or callback is present.
            CdpAutoTrackHelper.trackViewOnClick(view)
        }
    }

    init {
        itemView.setOnClickListener { v: View ->
            onItemClick(
                this,
                onItemSelected,
                v
            )
        }
    }
}
