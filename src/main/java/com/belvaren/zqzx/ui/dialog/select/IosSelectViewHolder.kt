/*
 * Wraps one inflated row binding and writes a string into its title view.
 */
package com.belvaren.zqzx.ui.dialog.select

import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.databinding.ItemIosSelectBinding

class IosSelectViewHolder(
    val binding: ItemIosSelectBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bindTitle(item: String) {
        binding.tvTitle.text = item
    }
}
