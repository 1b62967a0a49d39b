/*
 * Supplies pages for the Card159 banner: each page is a Card159ChildVH inflated from R.layout.V3
 * and bound with its CardBody. hasDataChanged lets the owning holder skip setDatas when nothing
 * differs.
 */
package com.belvaren.zqzx.ui.holder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import cn.bratetia.android.library.banner2.adapter.BannerAdapter
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody

class Card159Adapter(
    private val mList: ArrayList<CardBody>
) : BannerAdapter<CardBody, Card159ChildVH>(mList) {

    override fun onCreateHolder(
        parent: ViewGroup?,
        viewType: Int
    ): Card159ChildVH {
        val itemView = LayoutInflater.from(parent?.context).inflate(R.layout.V3, parent, false)
        return Card159ChildVH(itemView)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun hasDataChanged(
        newList: ArrayList<CardBody>
    ): Boolean {
        var hasChanged = false
        // Checking the size first keeps mDatas[i] in range in the loop below.
        if (getRealCount() != newList.size) {
            hasChanged = true
        } else {
            // Keys are compared by position, so order counts. With current keys [A, B], new [A, C]
            // and new [B, A] both return true, while [A, B] returns false after every entry is
            // checked.
            for (i in newList.indices) {
                val bodyNew = newList[i]
                val bodyOld = mDatas[i]
                if (bodyNew.uniqueKey() != bodyOld.uniqueKey()) {
                    hasChanged = true
                    break
                }
            }
        }
        return hasChanged
    }

    override fun onBindView(
        holder: Card159ChildVH,
        data: CardBody?,
        position: Int,
        pageSize: Int
    ) {
        holder.bind(data, position)
    }
}
