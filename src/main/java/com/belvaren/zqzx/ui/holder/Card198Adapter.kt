/*
 * Feeds card bodies to a banner. Each page is inflated from layout L3 as a Card106VH and bound
 * with the page's card and position.
 */
package com.belvaren.zqzx.ui.holder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import cn.bratetia.android.library.banner2.adapter.BannerAdapter
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody

class Card198Adapter(private val mList: ArrayList<CardBody>) :
    BannerAdapter<CardBody, Card106VH>(mList) {

    @SuppressLint("NotifyDataSetChanged")
    fun isDataChanged(newList: ArrayList<CardBody>): Boolean {
        val oldSize = getRealCount()
        val newSize = newList.size

        var isChanged = oldSize != newSize
        if (isChanged.not()) {
            newList.forEachIndexed { index, item ->
                if (item.uniqueKey() != mDatas[index].uniqueKey()) {
                    isChanged = true
                    return isChanged
                }
            }
        }
        return isChanged
    }

    override fun onBindView(holder: Card106VH, data: CardBody?, position: Int, index: Int) {
        holder.bind(data, position)
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): Card106VH {
        val from = LayoutInflater.from(parent?.context)
        val view = from.inflate(R.layout.L3, parent, false)
        return Card106VH(view, true)
    }
}
