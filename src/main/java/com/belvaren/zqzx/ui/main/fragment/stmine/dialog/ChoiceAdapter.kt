/*
 * Shows a list of strings as selectable rows and marks the row equal to selectKey. Each holder
 * receives the tag and the onItemSelected callback, so a click reports the chosen string together
 * with that tag.
 */
package com.belvaren.zqzx.ui.main.fragment.stmine.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.common.collect.Lists
import com.belvaren.zqzx.R

import java.util.ArrayList

class ChoiceAdapter : RecyclerView.Adapter<ChoiceViewHolder>() {
    /**
     * Read when each holder is created. Holders made before this is set keep the earlier value.
     */
    public var onItemSelected: ((String, String) -> Unit)? = null

    private val items: ArrayList<String> = Lists.newArrayList()

    private var selectKey = ""

    private var tag: String = ""

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ChoiceViewHolder, position: Int) {
        holder.bind(items[position], position, this.selectKey, tag)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoiceViewHolder {
        val v: View = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.q5, parent, false)
        return ChoiceViewHolder(
            v,
            onItemSelected
        )
    }

    /**
     * Replaces all rows and the selection together, then rebinds every row. For example, items A,
     * B, C with selectKey "B" mark only the second row.
     */
    fun updateItems(list: ArrayList<String>, selectKey: String, tag: String) {
        this.tag = tag
        if (!items.isEmpty()) {
            items.clear()
        }
        this.selectKey = selectKey
        items.addAll(list)
        notifyDataSetChanged()
    }
}
