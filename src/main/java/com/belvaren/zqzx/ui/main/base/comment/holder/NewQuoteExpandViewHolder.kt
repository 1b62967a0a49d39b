/*
 * Holds the expand row of a collapsed quote list; the code that creates it attaches the click
 * handling.
 */
package com.belvaren.zqzx.ui.main.base.comment.holder

import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.databinding.ItemCommentQuoteExpendNewBinding

class NewQuoteExpandViewHolder(binding: ItemCommentQuoteExpendNewBinding) :
    RecyclerView.ViewHolder(binding.root)
