/*
 * Feeds CardBody items to a banner, one Card196ChildViewHolder per page, and records the picture
 * size of the first item. onCreateHolder inflates the page layout and onBindView hands the item to
 * the holder. The caller uses refreshData's result to decide whether the banner must reload.
 */
package com.belvaren.zqzx.ui.holder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import cn.bratetia.android.library.banner2.adapter.BannerAdapter
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody

class Card196Adapter(
    val list: ArrayList<CardBody>,
) : BannerAdapter<CardBody, Card196ChildViewHolder>(list) {
    /**
     * Both stay 0 until refreshData receives a non-empty list.
     */
    var picWidth = 0
    var picHeight = 0

    // 绑定数据
    override fun onBindView(
        holder: Card196ChildViewHolder,
        data: CardBody?,
        position: Int,
        size: Int,
    ) {
        holder.bindData(data, position)
    }

    // 创建 ViewHolder
    override fun onCreateHolder(
        parent: ViewGroup?,
        viewType: Int,
    ): Card196ChildViewHolder {
        val view =
            LayoutInflater.from(parent?.context)
                .inflate(
                    R.layout.P4,
                    parent, // 容器
                    false, // 是否立即添加
                )
        return Card196ChildViewHolder(view)
    }

    /**
     * Only picWidth and picHeight are updated here. The result is true when the size differs from
     * getRealCount() or any uniqueKey differs from mDatas at the same index.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun refreshData(list: ArrayList<CardBody>): Boolean {
        if (list.isNotEmpty()) {
            this.picWidth = list[0].picWidth
            this.picHeight = list[0].picHeight
        }
        // Example: with a real count of 3 and a new list of 3 items with matching keys, the result
        // is false. If the key at index 1 differs, the loop returns true at once.
        var isNeedRefresh = getRealCount() != list.size
        if (!isNeedRefresh) {
            list.forEachIndexed { index, cardBody ->
                if (cardBody.uniqueKey() != mDatas[index].uniqueKey()) {
                    isNeedRefresh = true
                    return isNeedRefresh
                }
            }
        }
        return isNeedRefresh
    }
}
