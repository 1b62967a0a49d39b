/*
 * Shows a subject's child sections in a RecyclerView, choosing a holder from each child's
 * specialNodeType and always adding one footer row after the list. Types 1, 4 and 5 share the
 * column card holder, 2 uses the image holder, 3 the video holder, 1002 the footer, and any other
 * type a default unknown holder. The isHorizontal flag each section holder receives is true only
 * when the list has at most one child.
 */
package com.belvaren.zqzx.ui.post.subject.detail.adapter.content

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.belvaren.zqzx.body.SpecialChildBody
import com.belvaren.zqzx.databinding.ItemSubjectDetailColumnCardViewBinding
import com.belvaren.zqzx.databinding.ItemSubjectHorizontalBinding
import com.belvaren.zqzx.ui.holder.ItemDefaultUnknownViewHolder
import com.belvaren.zqzx.ui.post.subject.detail.adapter.content.holder.SubjectImageViewHolder
import com.belvaren.zqzx.ui.post.subject.detail.adapter.content.holder.SubjectVideoViewHolder
import com.belvaren.zqzx.ui.post.subject.detail.adapter.content.holder.colunmn.SubjectDetailColumnViewHolder
import com.belvaren.zqzx.ui.post.subject.detail.adapter.content.holder.colunmn.adapter.holder.SubjectNoMoreFooterViewHolder

class SubjectDetailContentAdapter(
    private val itemList: ArrayList<SpecialChildBody>,
    private val lifecycleScope: LifecycleCoroutineScope
) :
    RecyclerView.Adapter<ViewHolder>() {
    private val typeColumn = 1
    private val typeImage = 2
    private val typeVideo = 3
    private val typeColumnWide = 4
    private val typeColumnTall = 5
    /**
     * One extra row for the footer, so an empty list still has a count of 1.
     */
    override fun getItemCount() = itemList.size.plus(1)
    /**
     * With three items, positions 0 to 2 return their specialNodeType and position 3 returns 1002.
     */
    override fun getItemViewType(position: Int): Int {
        if (itemList.size > position) {
            return itemList[position].specialNodeType
        }
        // trailing "no more" footer
        return 1002
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The footer and unknown holders fall through with no bind call, so the footer position
        // never indexes itemList, where it would be out of range.
        when (holder) {
            is SubjectDetailColumnViewHolder -> {
                holder.bind(itemList[position], position)
            }
            is SubjectImageViewHolder -> {
                holder.bind(itemList[position])
            }
            is SubjectVideoViewHolder -> {
                holder.bind(itemList[position], position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        when (viewType) {
            typeColumn, typeColumnWide, typeColumnTall -> {
                return ItemSubjectDetailColumnCardViewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                    .let {
                        // Computed once when the holder is created, so a reused holder keeps the
                        // value from the list size at that moment, not the current size.
                        val isHorizontal = itemList.size <= 1
                        SubjectDetailColumnViewHolder(it, isHorizontal, lifecycleScope)
                    }
            }
            typeImage -> {
                return ItemSubjectHorizontalBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                    .let {
                        val isHorizontal = itemList.size <= 1
                        SubjectImageViewHolder(it, isHorizontal)
                    }
            }
            typeVideo -> {
                return ItemSubjectHorizontalBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                    .let {
                        val isHorizontal = itemList.size <= 1
                        SubjectVideoViewHolder(it, isHorizontal)
                    }
            }
            // Footer row at the position after the last item.
            1002 -> return SubjectNoMoreFooterViewHolder.create(
                parent
            )
            else -> return ItemDefaultUnknownViewHolder.create(parent)
        }
    }
}
