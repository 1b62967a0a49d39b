/*
 * Binds a list of related ListContObject entries to NormRelateCommonViewHolder rows, all inflated
 * from one layout. The list is held by reference, not copied. updateData swaps both the list and
 * the content id before redrawing all rows.
 */
package com.belvaren.zqzx.ui.post.news.base.adapter.relate

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.ListContObject
import com.belvaren.zqzx.ui.post.news.base.adapter.relate.holder.NormRelateCommonViewHolder

class NormRelateContAdapter (
    private val mContext: Context,
    var relateCont: ArrayList<ListContObject>,
    private var mContId: String,
) : RecyclerView.Adapter<NormRelateCommonViewHolder>() {

    override fun getItemCount(): Int = relateCont.size

    override fun onBindViewHolder(holder: NormRelateCommonViewHolder, position: Int) {
        val card = relateCont[position]
        // Sets imgCardMode on the shared object itself, so the change stays in the caller's list
        // after binding.
        card.imgCardMode = "3"

        holder.buildFlowInfo(card, mContId)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NormRelateCommonViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.C6, parent, false)
        return NormRelateCommonViewHolder(view)
    }

    fun updateData(relateConts: ArrayList<ListContObject>, id: String) {
        relateCont = relateConts
        mContId = id
        notifyDataSetChanged()
    }

}
