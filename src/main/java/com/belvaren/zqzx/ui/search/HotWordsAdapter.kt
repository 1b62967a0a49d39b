/*
 * Shows hot search words as ranked rows. setItems replaces the whole list and redraws it. Each
 * holder shows a 1-based rank, colours the first three ranks differently, and shows the word's
 * remark with a badge picked by its type. Tapping a row posts a SearchLocalWordsBody on the
 * default EventBus. Whatever subscribes there runs the search.
 */
package com.belvaren.zqzx.ui.search

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.google.common.collect.Lists
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.HotWordsBody
import com.belvaren.zqzx.databinding.ItemSearchHotWordsBinding
import com.belvaren.zqzx.databse.SearchLocalWordsBody
import org.greenrobot.eventbus.EventBus

class HotWordsAdapter : RecyclerView.Adapter<HotWordsAdapter.HotWordsViewHolder>() {

    private var items = Lists.newArrayList<HotWordsBody>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: HotWordsViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotWordsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.g7, parent, false)
        return HotWordsViewHolder(itemView)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: ArrayList<HotWordsBody>) {
        // The contents are copied into the adapter's own list, so later changes to the caller's
        // list do not reach the adapter. A full notifyDataSetChanged then rebinds every row.
        if (items.isNotEmpty()) items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    class HotWordsViewHolder(itemView: View) :
        ViewHolderViewBindingWrapper<ItemSearchHotWordsBinding, HotWordsBody>(itemView) {

        override fun getBindingClass(): Class<ItemSearchHotWordsBinding> =
            ItemSearchHotWordsBinding::class.java

        @SuppressLint("SetTextI18n")
        override fun bind(body: HotWordsBody?, position: Int) {
            super.bind(body, position)
            // Positions 0 to 2 get colour G and every later position gets colour n.
            when (position) {
                0, 1, 2 -> getBinding()?.index?.setTextColor(getBinding()?.root!!.context.getColor(R.color.G))
                else -> getBinding()?.index?.setTextColor(getBinding()?.root!!.context.getColor(R.color.n))
            }
            // The rank is the absolute position plus one, so the first row shows "1".
            getBinding()?.index?.text = (absoluteAdapterPosition + 1).toString()
            // When the body is null, the name and icon keep whatever the recycled holder showed
            // last.
            if (body != null) {
                getBinding()?.name?.text = body.remark
                // Types 1, 2 and 3 each show their own drawable. Any other type hides the icon
                // with INVISIBLE, which keeps its layout space.
                when (body.type) {
                    1 -> {
                        getBinding()?.iconState?.also {
                            it.setImageResource(R.drawable.Vl)
                            it.visibility = View.VISIBLE
                        }
                    }
                    2 -> {
                        getBinding()?.iconState?.also {
                            it.setImageResource(R.drawable.Wl)
                            it.visibility = View.VISIBLE
                        }
                    }
                    3 -> {
                        getBinding()?.iconState?.also {
                            it.setImageResource(R.drawable.Xl)
                            it.visibility = View.VISIBLE
                        }
                    }
                    else -> {
                        getBinding()?.iconState?.visibility = View.INVISIBLE
                    }
                }

            }
        }

        init {
            // The listener is set once per holder. getBody is read at click time, so a recycled
            // holder posts the word it is bound to now. A null word is sent as an empty string in
            // both searchWord and showWord, with id 0L.
            itemView.setOnClickListener {
                getBody()?.also {
                    EventBus.getDefault().post(
                        SearchLocalWordsBody(
                            0L,
                            searchWord = it.word.orEmpty(),
                            showWord = it.word.orEmpty()
                        )
                    )
                }
            }
        }

    }
}
