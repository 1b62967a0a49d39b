/*
 * Loads channel nodes from the local database by their visibility flag, rebuilding each node's
 * child list from its stored JSON, and writes a reordered set of shown and hidden channels back.
 * Both methods switch to the IO dispatcher, so they must be called from a coroutine.
 * updateChannelList numbers the shown channels first and the hidden ones after them, serializes
 * each child list into json, then replaces every stored row.
 */
package com.belvaren.zqzx.ui.main.dialog

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import cn.bratetia.android.logger.Logger
import com.google.common.collect.Lists
import com.belvaren.zqzx.body.NodeBody
import com.belvaren.zqzx.databse.DatabaseHelper
import app.json.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EditSortChannelPresenter(
    val context: Context,
    private val lifecycleScope: LifecycleCoroutineScope
) {

    suspend fun loadNodeBodies(isShow: Boolean): List<NodeBody> = withContext(Dispatchers.IO) {
        val list = DatabaseHelper.getInstance(context).database.getNodeDao().getNodesByShow(isShow)
        // Parsed children are appended, not swapped in, so anything already in childList stays; a
        // null or blank json leaves the node with no parsed children.
        list.forEach { nodeBody ->
            if (nodeBody.json.isNullOrBlank().not()) {
                // If fromJsonList returns null, the node's childList is left unchanged.
                JsonUtils.fromJsonList(nodeBody.json, NodeBody::class.java)?.let { nodes ->
                    nodeBody.childList.addAll(Lists.newArrayList(nodes))
                }
            }
        }
        Logger.d("loadNodeBody, list:${list.size}, isShow:$isShow")
        list
    }

    suspend fun updateChannelList(showList: ArrayList<NodeBody>, hideList: ArrayList<NodeBody>) = withContext(Dispatchers.IO) {
        // Sequence follows list position: with three shown channels they get 0, 1 and 2, and the
        // first hidden one gets 3.
        showList.forEachIndexed { index, nodeBody ->
            nodeBody.sequence = index
            nodeBody.isShow = true
            // An empty child list leaves the node's previous json unchanged rather than clearing
            // it.
            if (nodeBody.childList.isNullOrEmpty().not()) {
                nodeBody.json = JsonUtils.toJson(nodeBody.childList)
            }
        }
        // hidden channels continue the sequence after the shown ones
        val index = showList.size
        hideList.forEachIndexed { position, nodeBody ->
            nodeBody.sequence = position + index
            nodeBody.isShow = false
            if (nodeBody.childList.isNullOrEmpty().not()) {
                nodeBody.json = JsonUtils.toJson(nodeBody.childList)
            }
        }
        val list = Lists.newArrayList(showList)
        list.addAll(hideList)
        Logger.d("DialogHomeChannelPresenter, showList:${showList.size}, hideList:${hideList.size}, list:${list.size}")
        // replace all stored channels with the new order
        DatabaseHelper.getInstance(context).database.getNodeDao().deleteAll()
        DatabaseHelper.getInstance(context).database.getNodeDao().insertNodes(list)
    }

}
