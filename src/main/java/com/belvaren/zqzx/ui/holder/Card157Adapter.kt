/*
 * A banner adapter for a card list. It creates Card157ChildVH holders and gives each one the
 * picture ratio taken from the first item of the list last checked. isDataChanged stores that
 * ratio and reports whether a new list differs from the current data by size, or by any item's
 * uniqueKey in order. The caller decides what to do when it returns true.
 */
package com.belvaren.zqzx.ui.holder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import cn.bratetia.android.library.banner2.adapter.BannerAdapter
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody

class Card157Adapter(
    val from: String,
    private val mList: ArrayList<CardBody>
) : BannerAdapter<CardBody, Card157ChildVH>(mList) {

    /**
     * Both stay 0 until isDataChanged sees a non-empty list; onBindView passes them to setRatio
     * unchanged.
     */
    private var picWidth = 0
    private var picHeight = 0

    @SuppressLint("NotifyDataSetChanged")
    fun isDataChanged(newList: ArrayList<CardBody>): Boolean {

        // 是否数据状态发生变化
        if (newList.isNotEmpty()) {
            picWidth = newList[0].picWidth
            picHeight = newList[0].picHeight
        }

        // A size difference alone decides the result; for example, 3 current items against 4 new
        // ones returns true without comparing keys.
        val isDataChanged = realCount != newList.size
        if (!isDataChanged) {
            // With equal sizes, the first index whose uniqueKey differs returns true at once; if
            // every key matches in order, the result is false.
            newList.forEachIndexed { index, body ->
                if (body.uniqueKey() != mDatas[index].uniqueKey()) {
                    // 不在接着循环
                    return true
                }
            }
        }
        return isDataChanged
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): Card157ChildVH =
        Card157ChildVH(
            from, LayoutInflater.from(parent?.context).inflate(
                R.layout.item_card157_child_vh,
                parent,
                false
            )
        )

    override fun onBindView(
        holder: Card157ChildVH,
        data: CardBody?,
        position: Int,
        pageSize: Int
    ) {
        // The ratio is set before bind, and the child's bind later replaces it with the loaded
        // bitmap's own ratio.
        holder.setRatio(picWidth, picHeight)
        holder.bind(data, position)
    }
}
