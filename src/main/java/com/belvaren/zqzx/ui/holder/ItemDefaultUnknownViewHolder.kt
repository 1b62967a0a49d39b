/*
 * Holder with no binding logic; create inflates R.layout.D5 using the parent for layout params and
 * leaves attaching the view to RecyclerView.
 */
package com.belvaren.zqzx.ui.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.R

class ItemDefaultUnknownViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object ItemDefaultUnknownCompanion {

        fun create(parent: ViewGroup) =
            ItemDefaultUnknownViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.D5, parent, false)
            )
    }
}
