/*
 * Binds one search result group: its name and a nested list of its child cards. Click wiring and
 * the layout manager are set once per holder in init, while bind builds a new NewsCardAdapter on
 * every call.
 */
package com.belvaren.zqzx.ui.search

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemSearchAssociateItemBinding
import com.belvaren.zqzx.ui.main.fragment.home.adapter.NewsCardAdapter
import app.util2.ActivityUtils

class SearchAssociateViewHolder(itemView: View) : ViewHolderViewBindingWrapper<ItemSearchAssociateItemBinding, CardBody>(itemView) {

    var moreClickListener: ((body: CardBody) -> Unit)? = null

    override fun getGenericClass(): Class<ItemSearchAssociateItemBinding> = ItemSearchAssociateItemBinding::class.java

    init {
        bind?.apply {
            tvMore.setOnClickListener {
                // Reads the item stored by the last bind, so a recycled holder reports the group
                // it now shows.
                getItemData()?.let {
                    moreClickListener?.invoke(it)
                }
            }
        }
        bind?.apply {
            rvItem.layoutManager = LinearLayoutManager(itemView.context)
        }
    }

    fun bind(body: CardBody?, position: Int, keyword: String?) {
        super.setItemData(body, position)
        bind?.apply {
            ActivityUtils.getTopActivity().let {
                tvName.text = body?.name
                // The nested list is filled only when the top activity is an AppCompatActivity,
                // whose lifecycleScope the card adapter takes. Otherwise only the name is set.
                if (it is AppCompatActivity) {
                    val newsCardAdapter = NewsCardAdapter("SEARCH", it.lifecycleScope)
                    rvItem.adapter = newsCardAdapter
                    newsCardAdapter.label = keyword
                    val childList = body?.childList?.also { list ->
                        if (list.isNotEmpty()) {
                            // Flags the last child card. This writes into the body's own list, so
                            // the flag stays on that card for later binds.
                            list[list.size - 1].lastIndex = true
                        }
                    }
                    newsCardAdapter.appendCards(true, childList)
                }
            }
        }
    }
}
