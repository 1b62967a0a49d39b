/*
 * Banner adapter for the slides of a carousel card. It inflates item_card184_child_vh into
 * Card184ChildVH holders and binds each one with the real position. updateItems leaves the data
 * unchanged; it only reports whether the given list differs from what the adapter holds.
 */
package com.belvaren.zqzx.ui.holder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import cn.bratetia.android.library.banner2.adapter.BannerAdapter
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody

class Card184Adapter(val mList: ArrayList<CardBody>) : BannerAdapter<CardBody, Card184ChildVH>(mList) {

    override fun onBindView(holder: Card184ChildVH, data: CardBody?, realPosition: Int, dataPosition: Int) {
        holder.bind(data, realPosition)
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): Card184ChildVH {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_card184_child_vh, parent, false)
        return Card184ChildVH(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(list: ArrayList<CardBody>): Boolean {

        // Different sizes mean a refresh is needed. With equal sizes, entries are compared pair by
        // pair by uniqueKey, and the first mismatch returns true from updateItems itself, because
        // forEachIndexed is inline. Example: old keys [a,b] against new keys [a,c] returns true at
        // index 1, while [a,b] against [a,b] returns false.
        var refresh = (getRealCount() != list.size)
        if(!refresh) {
             list.forEachIndexed { index, item ->
                if(item.uniqueKey() != mDatas[index].uniqueKey()) return true
            }
        }

        return refresh
    }
}
