/*
 * Rows come from the BaseAdapter registered for the first class that the item is an instance of.
 * That adapter's index in types serves as the view type, so creation and binding both look the
 * adapter up by that index.
 */
package com.syvonix.lib.applet.widget.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** A list whose rows are made by the BaseAdapter registered for each item's class. */
class ActivityAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val types = ArrayList<Pair<Class<*>, BaseAdapter<*, *>>>()

    private var items: List<Any> = emptyList()

    fun <T> register(type: Class<T>, adapter: BaseAdapter<T, *>) {
        types.add(type to adapter)
    }

    fun setItems(items: List<Any>) {
        this.items = items
    }

    override fun getItemCount(): Int = items.size

    /**
     * Earlier registrations win when an item matches several classes: if Any is registered before
     * String, a String item never reaches the String adapter.
     */
    override fun getItemViewType(position: Int): Int =
        types.indexOfFirst { it.first.isInstance(items[position]) }.also {
            check(it >= 0) { "no adapter for ${items[position].javaClass}" }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        types[viewType].second.onCreateViewHolder(LayoutInflater.from(parent.context), parent)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (types[getItemViewType(position)].second as BaseAdapter<Any, RecyclerView.ViewHolder>)
            .onBindViewHolder(holder, items[position])
    }
}
