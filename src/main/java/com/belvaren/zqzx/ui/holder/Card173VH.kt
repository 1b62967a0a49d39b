/*
 * Binds a card with five fixed entry areas and fills them from the card's child list by position.
 * bind first hides all five containers. Then, for each child at index 0 to 4, it shows the
 * matching container, sets its name text and wires a click. Children past index 4 fall into the
 * empty else branch and are dropped. Every click goes through a private top-level handler that
 * opens the tapped child with RouterUtils.openCard.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View

import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper

import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard173VhBinding

import app.constants.RouterUtils

class Card173VH(itemView: View) :
    ViewHolderViewBindingWrapper<ItemCard173VhBinding, CardBody>(itemView) {

    override fun getBindingClass() =
        ItemCard173VhBinding::class.java

    override fun bind(data: CardBody?, position: Int) {
        super.bind(data, position)
        data?.run {
            // Resetting every container to GONE matters because holders are reused: a card with 3
            // children bound after one with 5 would otherwise keep the last two old entries
            // visible. With 3 children, the first three containers become visible and clMk and
            // clHdqz stay hidden.
            binding?.clQcxd?.visibility = View.GONE
            binding?.clYxl?.visibility = View.GONE
            binding?.clAlzs?.visibility = View.GONE
            binding?.clMk?.visibility = View.GONE
            binding?.clHdqz?.visibility = View.GONE

            // 子卡片按顺序依次填充各入口
            childList?.forEachIndexed { index, body ->
                when (index) {
                    0 -> {
                        binding?.run {
                            clQcxd.visibility = View.VISIBLE
                            tvQcxd.text = body.name
                            clQcxd.setOnClickListener { onQcxdClick(body) }
                        }
                    }
                    1 ->
                        binding?.run {
                            clYxl.visibility = View.VISIBLE
                            tvYxl.text = body.name
                            clYxl.setOnClickListener { onYxlClick(body) }
                        }
                    2 ->
                        binding?.run {
                            clAlzs.visibility = View.VISIBLE
                            tvAlzs.text = body.name
                            clAlzs.setOnClickListener { onAlzsClick(body) }
                        }
                    3 ->
                        binding?.run {
                            clMk.visibility = View.VISIBLE
                            tvMk.text = body.name
                            clMk.setOnClickListener { onMkClick(body) }
                        }
                    // Only the fifth entry also shows a description, which is taken from the
                    // child's summary.
                    4 ->
                        binding?.run {
                            clHdqz.visibility = View.VISIBLE
                            tvHdqz.text = body.name
                            tvDesc.text = body.summary
                            clHdqz.setOnClickListener { onHdqzClick(body) }
                        }
                    else -> {}
                }

            }
        }
    }
}

//点击事件
private fun onHdqzClick(body: CardBody) {
    RouterUtils.openCard(body)
}

private fun onMkClick(body: CardBody) {
    RouterUtils.openCard(body)
}

private fun onAlzsClick(body: CardBody) {
    RouterUtils.openCard(body)
}

private fun onYxlClick(body: CardBody) {
    RouterUtils.openCard(body)
}

private fun onQcxdClick(body: CardBody) {
    RouterUtils.openCard(body)
}
