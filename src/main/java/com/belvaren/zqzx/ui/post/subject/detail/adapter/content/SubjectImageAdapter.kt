/*
 * Binds image cards to list rows and hands every row the same longest image description.
 * appendItems extends the list passed to the constructor, recomputes that description and redraws
 * all rows.
 */
package com.belvaren.zqzx.ui.post.subject.detail.adapter.content

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemChildSubjectImageBinding

class SubjectImageAdapter(
    private val itemList: ArrayList<CardBody>,
    private val pair: Pair<Int, Int>
) : RecyclerView.Adapter<SubjectImageViewHolder>() {
    // Longest description among the items, handed to every holder
    private var longestDesc = itemList.maxByOrNull {
        it.image?.desc?.length ?: 0
    }?.image?.desc ?: ""


    override fun getItemCount(): Int {
        return itemList.size
    }

    fun appendItems(list: ArrayList<CardBody>?) {
        list?.also {
            itemList.addAll(list)
            longestDesc = itemList.maxByOrNull {
                it.image?.desc?.length ?: 0
            }?.image?.desc ?: ""
            // A null list skips this step. Every row is rebound because a longer description
            // changes what each row receives.
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: SubjectImageViewHolder, position: Int) {
        holder.bind(itemList[position], longestDesc)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubjectImageViewHolder {
        return ItemChildSubjectImageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
            .let { SubjectImageViewHolder(it) }
    }
}
