package cn.bratetia.android.widget.recyclerview.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A holder for a row that binds nothing (blank, header, footer or empty rows). */
open class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
