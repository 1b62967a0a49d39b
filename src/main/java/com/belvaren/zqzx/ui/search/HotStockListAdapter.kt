/*
 * Lists hot stocks as one title row followed by content rows, all held in items. updateItems
 * rebuilds the list with a synthetic title CardBody at index 0, so getItemViewType maps that entry
 * to the title holder and the rest to content holders. Content rows show rank badges for positions
 * 1 to 3 and a numeric index for the rest, colour price and change text by the sign of
 * increasePercent, and hide the divider on the last row. A click opens the card detail unless the
 * throttle blocks it, and the click is tracked either way.
 */
package com.belvaren.zqzx.ui.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCardHotStockContentBinding
import com.belvaren.zqzx.databinding.ItemCardHotStockTitleBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.constants.RouterUtils
import app.throttle.Throttle

class HotStockListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * After updateItems, index 0 is always the synthetic title entry and stock cards start at
     * index 1.
     */
    val items = mutableListOf<CardBody>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Any item whose cardMode equals MODE_TILE gets the title layout; every other value gets
        // the content layout.
        return items.get(position).cardMode
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            MODE_TILE -> {
                // 创建Binding对象
                val binding = ItemCardHotStockTitleBinding.inflate(
                    /* inflater = */LayoutInflater.from(parent.context),
                    /* parent = */parent,
                    /* attachToParent = */false
                )
                // The title holder only inflates its layout; onBindViewHolder binds nothing to it.
                HotStockTileViewHolder(binding)
            }
            else -> HotStockContentViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_card_hot_stock_content, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HotStockContentViewHolder -> {
                holder.bind(items.get(position), position = position)
                // With a title plus 10 stocks, itemCount is 11, so position 10 passes true and its
                // divider is hidden.
                holder.setLineVisible(isLine = itemCount == position + 1)
            }
        }
    }

    fun updateItems(list: ArrayList<CardBody>) {
        items.clear()
        // Adding the title first shifts every stock by one, which is why rank badges start at
        // position 1 in bind.
        items.add(CardBody().apply {
            cardMode = MODE_TILE
        })
        items.addAll(list)
        // Rebuilds every row, since the whole list is replaced.
        notifyDataSetChanged()
    }

    class HotStockTileViewHolder(
        val binding: ItemCardHotStockTitleBinding,
    ) : RecyclerView.ViewHolder(binding.root)

    class HotStockContentViewHolder(itemView: View) :
        ViewHolderViewBindingWrapper<ItemCardHotStockContentBinding, CardBody>(itemView) {

        companion object {
            private fun handleClick(holder: HotStockContentViewHolder, view: View) {
                // A throttled click is still tracked but does not open the detail page.
                if (Throttle.isThrottled(view)) {
                    CdpAutoTrackHelper.trackViewOnClick(view)
                    return
                }
                // Uses the CardBody last given to bind for this holder.
                RouterUtils.openCardDetail(holder.getData())
                CdpAutoTrackHelper.trackViewOnClick(view)
            }
        }

        init {
            // Set once per holder, so a recycled holder opens whatever card it was bound to last.
            itemView.setOnClickListener { view ->
                handleClick(this, view)
            }
        }

        override fun getGenericClass(): Class<ItemCardHotStockContentBinding> {
            return ItemCardHotStockContentBinding::class.java
        }

        override fun bind(body: CardBody?, position: Int) {
            super.bind(body, position)
            // Position 0 is the title, so positions 1, 2 and 3 are the top three stocks and get
            // badge icons in place of the number.
            when (position) {
                1 -> {
                    binding?.let { binding ->
                        binding.icon.visibility = View.VISIBLE
                        binding.icon.setImageResource(R.drawable.ic_hot_stock_rank_1)
                        binding.index.visibility = View.INVISIBLE
                    }
                }
                2 -> {
                    binding?.let { binding ->
                        binding.icon.visibility = View.VISIBLE
                        binding.icon.setImageResource(R.drawable.ic_hot_stock_rank_2)
                        binding.index.visibility = View.INVISIBLE
                    }
                }
                3 -> {
                    binding?.let { binding ->
                        binding.icon.visibility = View.VISIBLE
                        binding.icon.setImageResource(R.drawable.ic_hot_stock_rank_3)
                        binding.index.visibility = View.INVISIBLE
                    }
                }
                else -> {
                    binding?.let { binding ->
                        binding.icon.visibility = View.INVISIBLE
                        binding.index.visibility = View.VISIBLE
                    }
                }

            }
            binding?.let { binding ->
                binding.index.text = "${absoluteAdapterPosition}"
                binding.tvStockName.text = body?.name
                binding.tvLatestPriceName.text = body?.nowPrice
                binding.tvPriceChangeName.text = "${body?.increasePercent}%"
                try {
                    // A null body or a null increasePercent counts as 0 and gets the flat color.
                    // An exception from toFloat is caught and also gets the flat color.
                    val value = body?.let { if (it.increasePercent != null) it.increasePercent?.let { it1 ->
                        it1.toFloat()
                    } else 0.0F } ?: 0.0F
                    // For example, an increasePercent of -0.5 gives value -0.5 and the fall
                    // colour; 1.2 gives the rise colour; 0 gives the flat colour.
                    when {
                        value > 0F -> {
                            binding.tvLatestPriceName.setTextColor(itemView.context.getColor(R.color.stock_rise))
                            binding.tvPriceChangeName.setTextColor(itemView.context.getColor(R.color.stock_rise))
                        }
                        value < 0F -> {
                            binding.tvLatestPriceName.setTextColor(itemView.context.getColor(R.color.stock_fall))
                            binding.tvPriceChangeName.setTextColor(itemView.context.getColor(R.color.stock_fall))
                        }
                        else -> {
                            binding.tvLatestPriceName.setTextColor(itemView.context.getColor(R.color.stock_flat))
                            binding.tvPriceChangeName.setTextColor(itemView.context.getColor(R.color.stock_flat))
                        }
                    }
                } catch (e: Exception) {
                    // The text was already set above, so only the colours fall back to flat here.
                    e.printStackTrace()
                    binding.tvLatestPriceName.setTextColor(itemView.context.getColor(R.color.stock_flat))
                    binding.tvPriceChangeName.setTextColor(itemView.context.getColor(R.color.stock_flat))
                }
            }
        }

        fun setLineVisible(isLine: Boolean) {
            binding?.let { binding ->
                binding.line?.visibility = if (isLine) View.GONE else View.VISIBLE
            }
        }
    }

    companion object {
        /**
         * Must not match any cardMode used by real stock cards, or those cards would be built as
         * title rows.
         */
        const val MODE_TILE = -129
    }
}
