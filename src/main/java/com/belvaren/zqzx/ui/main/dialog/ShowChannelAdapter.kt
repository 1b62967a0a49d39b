/*
 * Holds the shown channel list for a RecyclerView and lets the user edit it, filling it on
 * construction from an EditSortChannelPresenter with loadNodeBodies(true) and blocking until the
 * nodes arrive. Rows can be reordered with moveItem, removed through the removeAction each holder
 * gets, appended with addNode or replaced with updateList. Each change to showList is followed by
 * the matching notification. setEditable switches all rows between plain and editable, and
 * removeMethod receives each node taken out of the list.
 */
package com.belvaren.zqzx.ui.main.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.google.common.collect.Lists
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.NodeBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.util.Collections
import kotlin.coroutines.CoroutineContext

/** A channel row's click, with the node and its position; the show and hide lists both use it. */
typealias click = (body: NodeBody, position: Int) -> Unit

class ShowChannelAdapter(
    val context: Context,
    val nodeId: Long,
    val lifecycle: Lifecycle,
    private val lifecycleCoroutineScope: LifecycleCoroutineScope,
    private val removeMethod: (NodeBody) -> Unit,
    private val onClickMethod: (NodeBody) -> Unit
) : RecyclerView.Adapter<ItemShowNodeViewHolder>() {
    /**
     * The list order is the display order, and moveItem changes it in place.
     */
    val showList: ArrayList<NodeBody> = Lists.newArrayList<NodeBody>()
    /**
     * Declared above init on purpose, because init reads both lazies and property initializers run
     * in source order.
     */
    private val contextLazy = lazy { createContext() }
    private val repositoryLazy = lazy { createRepository() }
    private val loadContext
        get() = contextLazy.value
    private val repository
        get() = repositoryLazy.value
    private var editable = false

    init {
        // 构造时同步加载列表数据
        runBlocking(loadContext) {
            // Blocks the constructing thread until the IO load finishes, so showList is complete
            // before the first layout.
            showList.addAll(repository.loadNodeBodies(true))
        }
    }

    private val removeAction: click = { body, position ->
        removeAndNotify(body, position)
    }

    private fun createContext(): CoroutineContext {
        return lifecycleCoroutineScope.coroutineContext + Dispatchers.IO
    }

    private fun createRepository(): EditSortChannelPresenter {
        return EditSortChannelPresenter(context, lifecycleCoroutineScope)
    }

    private fun removeAndNotify(body: NodeBody, position: Int) {
        // Out-of-range positions are skipped. The node sent to removeMethod is the one removed
        // from showList, not the body argument.
        if (itemCount > position) {
            // Counted before removal. With 5 items and position 2, the row at 2 is removed and the
            // 2 rows after it, now at 2 and 3, are rebound with their new positions.
            val itemCount = itemCount - position
            val removed = showList.removeAt(position)
            removeMethod.invoke(removed)
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, itemCount - 1)
        }
    }

    /**
     * Moves the node one slot at a time, so every node in between shifts one step toward
     * fromPosition. Moving from 1 to 3 swaps 1 with 2, then 2 with 3; the node ends at 3 and the
     * old rows 2 and 3 end at 1 and 2. A single notifyItemMoved matches this, since the rows in
     * between keep their order.
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(showList, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(showList, i, i - 1)
            }
        }
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun getItemCount(): Int {
        return showList.size
    }

    fun addNode(arg: NodeBody) {
        // Captured before adding, so it is the new node's index: with 4 items the node lands at
        // index 4.
        val itemCount = itemCount
        showList.add(arg)
        notifyItemInserted(itemCount)
    }

    override fun onBindViewHolder(holder: ItemShowNodeViewHolder, position: Int) {
        // The current editable flag is passed on each bind, which is how setEditable reaches rows
        // that are already on screen.
        holder.bindNode(showList[position], position, editable)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemShowNodeViewHolder {
        val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_show_node, parent, false)
        // nodeId goes to each holder so it can colour the current node differently.
        return ItemShowNodeViewHolder(view, removeAction, nodeId, onClickMethod)
    }

    fun setEditable(editable: Boolean) {
        // Returns early when the flag is unchanged, so no rows are rebound. Otherwise every row is
        // reported changed and onBindViewHolder applies the new flag.
        if (this.editable == editable) {
            return
        }
        this.editable = editable
        notifyItemRangeChanged(0, itemCount)
    }

    fun updateList(showList: List<NodeBody>) {
        if (this.showList.isNotEmpty()) {
            this.showList.clear()
        }
        this.showList.addAll(showList)
        // The whole list is replaced, so every row is reported changed.
        notifyDataSetChanged()
    }
}
