/*
 * Draws one category tab in the left column, where the name's colour and weight and the background
 * colour all follow isSelect. The right-hand corners are worked out again on each bind from the
 * selection of the rows just above and below, read from ZQHLeftAdapter.tabs. A click passes the
 * holder's absolute adapter position and bound tab to the listener the adapter supplies.
 */
package com.belvaren.zqzx.ui.main.fragment.home.community.zqh.adapter

import android.view.View
import androidx.core.content.res.ResourcesCompat
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.ZQHTabCategoryBody
import com.belvaren.zqzx.databinding.ItemCardZqhListLeftBinding
import com.belvaren.zqzx.util.DimensionCache

class ZQHLeftVH(itemView: View, clickListener: (pos: Int, item: ZQHTabCategoryBody) -> Unit) :
    ViewHolderViewBindingWrapper<ItemCardZqhListLeftBinding, ZQHTabCategoryBody>(itemView) {

    init {
        itemView.setOnClickListener {
            getItemData()?.let { tab ->
                clickListener.invoke(absoluteAdapterPosition, tab)
            }
        }
    }

    override fun getBindingClass(): Class<ItemCardZqhListLeftBinding> = ItemCardZqhListLeftBinding::class.java


    override fun bindData(t: ZQHTabCategoryBody?, position: Int) {
        super.bindData(t, position)
        t ?: return
        getBinding()?.tvLeftName?.let {
            it.text = t.categoryName

            it.setTextColor(
                ResourcesCompat.getColor(
                    it.resources,
                    R.color.G.takeIf { t.isSelect }
                        ?: R.color.y,
                    null
                )
            )


            it.setTypeface(
                null,
                (1).takeIf { t.isSelect } ?: 0
            )

            val shapeDrawableBuilder = it.shapeDrawableBuilder.apply {
                setSolidColor(
                    ResourcesCompat.getColor(
                        it.resources,
                        R.color.U2.takeIf { t.isSelect }
                            ?: R.color.z1,
                        null
                    )
                )
            }
            // Both corners are reset to square first so that a recycled holder loses any radius it
            // had before.
            shapeDrawableBuilder.topRightRadius = 0f
            shapeDrawableBuilder.bottomRightRadius = 0f
            val list = (bindingAdapter as? ZQHLeftAdapter)?.tabs ?: return
            val isCurrentSelect = t.isSelect
            val isPrevSelect = position > 0 && list[position - 1].isSelect
            val isNextSelect = position < list.size - 1 && list[position + 1].isSelect
            // Multiplying by 1.0f turns the dp8 size into the float that the radius fields take.
            val radius = DimensionCache.instance.dp8 * 1.0f


            // For example, with tab 2 selected, tab 1 rounds its bottom-right corner and tab 3 its
            // top-right. If both neighbours are selected, the first branch wins and only the
            // bottom corner rounds.
            when {
                !isCurrentSelect && isNextSelect -> {
                    shapeDrawableBuilder.bottomRightRadius = radius
                }

                !isCurrentSelect && isPrevSelect -> {
                    shapeDrawableBuilder.topRightRadius = radius
                }
            }
            // The first tab, when it is not selected, always rounds its top-right corner on top of
            // the neighbour rule.
            if (position == 0 && !t.isSelect) {
                shapeDrawableBuilder.topRightRadius = radius
            }


            shapeDrawableBuilder.apply()
        }
    }
}
