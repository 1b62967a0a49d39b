/*
 * Banner adapter that binds CardBody items into Card101ChildVH holders inflated from
 * item_card101_child, and passes the optional node info to every holder it creates.
 * isContentChanged lets a caller check whether a new card list differs from the one shown before
 * replacing the data.
 */
package com.belvaren.zqzx.ui.main.fragment.home.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import cn.bratetia.android.library.banner2.adapter.BannerAdapter
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.NodeBody
import com.belvaren.zqzx.ui.holder.Card101ChildVH

class Card101Adapter(
    private val mList: ArrayList<CardBody>,
    private val nodeInfo: NodeBody? = null
) :
    BannerAdapter<CardBody, Card101ChildVH>(mList) {

    override fun onBindView(
        holder: Card101ChildVH,
        body: CardBody?,
        position: Int,
        listSize: Int
    ) {
        holder.bind(body, position)
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): Card101ChildVH {
        val view = LayoutInflater.from(parent?.context)
            .inflate(R.layout.item_card101_child, parent, false)
        return Card101ChildVH(view, nodeInfo)
    }

    @SuppressLint("NotifyDataSetChanged") // item 逐一判断
    fun isContentChanged(newList: ArrayList<CardBody>): Boolean {
        val oldItemCount = getRealCount()
        val newItemCount = newList.size
        val hasChanged = oldItemCount != newItemCount
        if (!hasChanged) {
            newList.forEachIndexed { index, body ->
                if (body.uniqueKey() != mDatas[index].uniqueKey()) {
                    return true
                }
            }
        }
        return hasChanged
    }

}
