/*
 * Fills one task row in the points list from a PointTaskBody. It builds a label from the per-task
 * points and the title, shows the current count with a "/max" suffix, and scales the progress bar
 * to the task's maximum.
 */
package com.belvaren.zqzx.ui.mine.pointcenter.adapter.viewholder

import android.view.View
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.PointTaskBody
import com.belvaren.zqzx.databinding.ItemPointCenterChildBinding

class ChildPointCenterItemViewHolder(itemView: View) :
    ViewHolderViewBindingWrapper<ItemPointCenterChildBinding, PointTaskBody>(itemView) {


    override fun bindData(body: PointTaskBody?, position: Int) {
        super.bindData(body, position)
        // A null body changes nothing, so a recycled row keeps the text and progress from its
        // previous bind.
        if (body != null) {
            val binding = getBinding() ?: return
            binding.tvLevelTips.setText("${body.singlePoints}积分 ," + "${body.title}")
            binding.tvNum.setText("${body.curPoints}")
            binding.tvNumCount.setText("/${body.maxPoints}")
            // max first, otherwise progress is clamped to the previous max
            binding.progress.max = body.maxPoints
            // The change is animated; for example, curPoints 3 with maxPoints 5 fills three fifths
            // of the bar.
            binding.progress.setProgress(body.curPoints, true)
        }
    }

    override fun getBindingClass(): Class<ItemPointCenterChildBinding> {
        return ItemPointCenterChildBinding::class.java
    }
}
