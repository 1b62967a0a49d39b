/*
 * Lists each CategoryConfig from the caller's list as one selectable row. The adapter keeps the
 * list reference it was given and passes the same objects to the holders, so every selection
 * toggle shows up in the caller's list.
 */
package com.belvaren.zqzx.ui.mine.openzqh.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CategoryConfig

class PublishPermissionAdapter(private val mList: ArrayList<CategoryConfig>) :
    RecyclerView.Adapter<ItemPublishPermissionViewHolder>() {

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: ItemPublishPermissionViewHolder, position: Int) {
        // Passes the list element itself rather than a copy, which is what lets the holder's
        // toggle reach the caller's list.
        holder.bindItem(mList[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemPublishPermissionViewHolder {
        // Inflates with attachToRoot false because RecyclerView attaches item views itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.Z6, parent, false)
        return ItemPublishPermissionViewHolder(view)
    }

}
