/*
 * Holds the hidden channel list for a RecyclerView, filling it on construction from an
 * EditSortChannelPresenter with loadNodeBodies(false) and blocking until the nodes arrive. Each
 * row holder is given clickAction, so whenever a holder invokes it the row is removed and the
 * removed node goes to hideRemoveCallbackMethod. addNode appends one node and updateList replaces
 * the whole list. Each change to hideList is followed by the matching RecyclerView notification,
 * so the view stays in step with the list.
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
import kotlin.coroutines.CoroutineContext

class HideChannelAdapter(
        val context: Context,
        val lifecycle: Lifecycle,
        private val lifecycleCoroutineScope: LifecycleCoroutineScope,
        private val hideRemoveCallbackMethod: (NodeBody) -> Unit
) : RecyclerView.Adapter<ItemHideNodeViewHolder>() {
    val hideList: ArrayList<NodeBody> = Lists.newArrayList<NodeBody>()
    /**
     * Both lazies must be declared above init, since property initializers and init blocks run in
     * source order; declared below it, they would still be null when init reads them.
     */
    private val contextLazy = lazy { createContext() }
    private val repositoryLazy = lazy { createRepository() }
    private val loadContext
        get() = contextLazy.value
    private val repository
        get() = repositoryLazy.value

    init {
        // 构造时同步加载列表数据
        runBlocking(loadContext) {
            hideList.addAll(repository.loadNodeBodies(false))
        }
    }

    /**
     * Given to every row holder; when a holder calls it, the row at the reported position is
     * removed through removeAndNotify.
     */
    private val clickAction: click = { body, position -> removeAndNotify(body, position) }

    private fun createContext(): CoroutineContext {
        // Keeps the lifecycle scope's context, including its job, and swaps in the IO dispatcher,
        // so the load runs off the calling thread.
        return lifecycleCoroutineScope.coroutineContext + Dispatchers.IO
    }

    private fun createRepository(): EditSortChannelPresenter {
        return EditSortChannelPresenter(context, lifecycleCoroutineScope)
    }

    private fun removeAndNotify(body: NodeBody, position: Int) {
        // Positions at or past the end are skipped, such as a second tap on a row already gone.
        // The node passed to the callback is the one taken out of hideList, not the body argument.
        if (itemCount > position) {
            // Counted before removal. With 5 items and position 2, the row at 2 is removed and the
            // 2 rows after it, now at 2 and 3, are rebound with their new positions.
            val itemCount = itemCount - position
            val removed = hideList.removeAt(position)
            hideRemoveCallbackMethod.invoke(removed)
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, itemCount - 1)
        }
    }

    fun addNode(arg: NodeBody) {
        // Read before adding, so it is the new node's index: with 3 items the node lands at index
        // 3 and row 3 is reported inserted.
        val itemCount = itemCount
        hideList.add(arg)
        notifyItemInserted(itemCount)
    }

    override fun getItemCount(): Int {
        return hideList.size
    }

    override fun onBindViewHolder(holder: ItemHideNodeViewHolder, position: Int) {
        holder.bindNode(hideList[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHideNodeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_hide_node, parent, false)
        return ItemHideNodeViewHolder(view, clickAction)
    }

    fun updateList(hideList: List<NodeBody>) {
        if (this.hideList.isNotEmpty()) {
            this.hideList.clear()
        }
        this.hideList.addAll(hideList)
        // The whole list is replaced, so every row is reported changed.
        notifyDataSetChanged()
    }
}
