/*
 * Holds the live items for a RecyclerView list and binds each one through MyLiveItemViewHolder,
 * inflating R.layout.t6 for every row. Callers either replace the whole list or append another
 * batch, and each change redraws every row.
 */
package com.belvaren.zqzx.ui.mine.mylive.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.LiveBody
import com.belvaren.zqzx.ui.mine.mylive.adapter.viewholder.MyLiveItemViewHolder

class MyLiveAdapter : RecyclerView.Adapter<MyLiveItemViewHolder>() {

    /**
     * Backing list that callers can reach directly; its size drives getItemCount, and edits made
     * straight to it do not notify the RecyclerView.
     */
    val liveBodies: ArrayList<LiveBody> = ArrayList()

    override fun getItemCount(): Int {
        return liveBodies.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun appendBodies(liveBodies: ArrayList<LiveBody>) {
        this.liveBodies.addAll(liveBodies)
        notifyDataSetChanged()
    }

    fun hasNoItems(): Boolean {
        return liveBodies.isEmpty()
    }

    override fun onBindViewHolder(holder: MyLiveItemViewHolder, position: Int) {
        holder.bind(liveBodies[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyLiveItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.t6, parent, false)
        return MyLiveItemViewHolder(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setLiveBodies(liveBodies: ArrayList<LiveBody>) {
        this.liveBodies.clear()
        this.liveBodies.addAll(liveBodies)
        notifyDataSetChanged()
    }
}
