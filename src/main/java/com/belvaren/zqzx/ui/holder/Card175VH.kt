/*
 * Renders a titled card with a horizontal row of circles or child cards. The row is set up once in
 * init and refreshed on each bind. bind stores the card in boundCard before doing anything else,
 * and the title-picture callback reads that field. A picture load is therefore accepted only while
 * the same picture URL is still bound. The "more" button ignores the bound card and always opens
 * the COMMUNITY main tab.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper

import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.NodeBody
import com.belvaren.zqzx.databinding.ItemCard175VhBinding
import com.belvaren.zqzx.widget.SpaceItemDecoration

import app.constants.RouterUtils

class Card175VH(val tag: String? = null, itemView: View) :
    ViewHolderViewBindingWrapper<ItemCard175VhBinding, CardBody>(itemView) {

    val adapter: Card175Adapter by lazy { createAdapter() }

    /**
     * Written on every bind, including binds with null data, so the title-picture callback then
     * returns false.
     */
    private var boundCard: CardBody? = null

    override fun getBindingClass() =
        ItemCard175VhBinding::class.java

    override fun bind(data: CardBody?, position: Int) {
        super.bind(data, position)
        boundCard = data
        data?.run {
            binding?.run {
                val pic = pic
               cardTitle.loadTitlePic(
                    picUrl = pic,
                    title = if (name.isNullOrEmpty()) title else name
                ) {
                    val current = this@Card175VH.boundCard
                    current != null && isSamePic(current, picUrl = pic)
                }
                // childList takes precedence, and communityCircleList is used only when childList
                // is null.
                val datas = if (childList == null) {
                    communityCircleList
                } else {
                    childList
                }
                adapter.setItems(datas)
            }
        }
    }

    init {
        binding?.run {
            cardTitle.tvCommonMore.run {
                visibility = View.VISIBLE
                setOnClickListener {
                    val body = NodeBody()
                    body.nodeType = 2
                    RouterUtils.openMainTab("COMMUNITY", body)
                }
            }
            recyclerView.layoutManager = LinearLayoutManager(
                root.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            // 横向列表的边距与条目间距
            recyclerView.addItemDecoration(SpaceItemDecoration(16f, 8f, 0f))
            recyclerView.adapter = adapter
        }
    }

    companion object {
        private fun isSamePic(
            body: CardBody,
            picUrl: String?,
        ): Boolean {
            return body.pic == picUrl
        }

        private fun createAdapter(): Card175Adapter {
            return Card175Adapter()
        }
    }
}
