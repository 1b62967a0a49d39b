/*
 * Shows a list of CardBody items as tappable cover images inside a RecyclerView. Each row is
 * inflated from a layout and wrapped in a view-binding holder. Binding loads the item's pic into
 * ivCover, and tapping the cover opens the card through RouterUtils.
 */
package com.belvaren.zqzx.ui.holder.component195

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper

import app.constants.RouterUtils
import app.image.ImageLoader

import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard195ChildVhBinding

class Card195ChildAdapter(private val items: ArrayList<CardBody>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever returns Card195ChildViewHolder, so this check passes for
        // every holder this adapter creates.
        if (holder is Card195ChildViewHolder) {
            holder.bind(items[position], position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewChild = LayoutInflater.from(parent.context)
            .inflate(R.layout.N4, parent, false)
        return Card195ChildViewHolder(viewChild)
    }

    class Card195ChildViewHolder(itemView: View) :
        ViewHolderViewBindingWrapper<ItemCard195ChildVhBinding, CardBody>(itemView) {

        init {
            // The listener is set once per holder and fetches its data through getData() at tap
            // time rather than capturing an item.
            binding?.ivCover?.setOnClickListener {
                RouterUtils.openCard(getData())
            }
        }

        override fun getBindingClass(): Class<ItemCard195ChildVhBinding> {
            return ItemCard195ChildVhBinding::class.java
        }

        override fun bind(body: CardBody?, position: Int) {
            super.bind(body, position)
            // If binding is null, no image is loaded; a null body passes a null pic to the loader.
            binding?.run {
                ImageLoader.instance.displayImage(
                    body?.pic,
                    ivCover,
                    ImageLoader.listOptions()
                )
            }
        }

    }
}
