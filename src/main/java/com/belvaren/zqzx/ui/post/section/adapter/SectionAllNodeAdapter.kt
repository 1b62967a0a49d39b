/*
 * Drives the editable list of chosen nodes. nodeList is the working copy, and refreshData copies
 * it into the base adapter's mData before each redraw. Incoming nodes go through requestNodes,
 * which orders them by NodeCache's saved ids and renames the special node before nodeList is
 * replaced. A removal updates NodeCache, this list and, after bindMoreAdapter, the
 * SectionMoreNodeAdapter list filtered by ReadCache. Drag moves change only the base adapter's
 * data, so saveCache pulls that order back and stores it as ids.
 */
package com.belvaren.zqzx.ui.post.section.adapter

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.BetterTextViewCompat
import app.cache.NodeCache
import app.cache.ReadCache
import app.prefs.AppPrefs
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.AllNodes
import com.belvaren.zqzx.bean.NodeObject
import com.belvaren.zqzx.bean.parse.CacheInfo
import com.belvaren.zqzx.util.ValueChecks
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import crash.RxUtils
import io.reactivex.Observable

class SectionAllNodeAdapter() : BaseItemDraggableAdapter<NodeObject, BaseViewHolder>(R.layout.item_section_all_node, ArrayList()) {

    /**
     * Edits to this list show on screen only after refreshData hands a copy of it to the base
     * adapter.
     */
    var nodeList: ArrayList<NodeObject> = arrayListOf()

    /**
     * Redraws every row because convert shows the remove icon only while editing.
     */
    var isEdit: Boolean = false
        set(isEdit) {
            field = isEdit
            notifyDataSetChanged()

        }

    var itemClickListener: View.OnClickListener? = null
    var emptyView: LinearLayout? = null

    var selectedNodeId: String? = null

    private var moreAdapter: SectionMoreNodeAdapter? = null
    private var moreNodeList: ArrayList<NodeObject>? = null

    fun removeNode(node: NodeObject) {
        var cache: CacheInfo? = NodeCache.getCurrentCache()
        if (cache == null) {
            cache = CacheInfo()
            for (i in moreNodeList!!) {
                cache.caches.add(i.nodeId)
            }
            NodeCache.saveCache(cache)
        }
        NodeCache.removeNode(node)
        nodeList.remove(node)
        refreshData()
        // The more list is rebuilt from the whole bound moreNodeList filtered against
        // ReadCache.cache, not edited item by item.
        if (moreAdapter != null && moreNodeList != null) {
            var list = AllNodes()
            list.nodeList = ReadCache.filterByCache(moreNodeList, ReadCache.cache)
            moreAdapter!!.updateFromNodes(list)
            moreAdapter!!.notifyDataSetChanged()
            if (list.nodeList != null && list.nodeList.size != 0) {
                emptyView!!.visibility = View.VISIBLE
            } else {
                emptyView!!.visibility = View.GONE
            }
        }
    }


    fun setSelectedNodeIdAndRefresh(selectedNodeId: String?) {
        this.selectedNodeId = selectedNodeId
        notifyDataSetChanged()
    }

    fun setFirstItemPressed(pressed: Boolean) {
        // getViewByPosition gives null when row 0 is not laid out, and then nothing changes.
        val holder = getViewByPosition(0, R.id.tv_node_name)
        if (holder != null) {
            holder.isPressed = pressed
        }
    }

    fun setEmptyLayout(lv_empty: LinearLayout?) {
        emptyView = lv_empty
    }

    fun bindMoreAdapter(moreAdapter: SectionMoreNodeAdapter?, moreNodeList: ArrayList<NodeObject>?) {
        this.moreAdapter = moreAdapter
        this.moreNodeList = moreNodeList
    }

    fun copyBaseData() {
        // Reads the base adapter's list directly, because getData is overridden to return
        // nodeList; this picks up the order left by drag moves.
        val data = super<BaseItemDraggableAdapter>.getData()
        nodeList = arrayListOf()
        nodeList.addAll(data)
    }

    fun updateFromNodes(allNodes: AllNodes) {
        requestNodes(allNodes)
    }

    fun refreshData() {
        // A new list is handed over, so later edits to nodeList reach mData only on the next
        // refresh.
        val data: MutableList<NodeObject> = ArrayList(nodeList)
        mData = data
        notifyDataSetChanged()
    }

    fun refreshIfNameChanged() {
        if (updateNodeName(nodeList)) {
            refreshData()
        }
    }

    // Only the first special node is renamed to the stored province name
    fun updateNodeName(list: ArrayList<NodeObject>?): Boolean {

        // Returns true only when a rename happened, which refreshIfNameChanged uses to decide on a
        // redraw.
        if (list == null) return false
        for (node in list) {
            if (ValueChecks.isSpecialNode(node)) {
                val name = AppPrefs.getRegionProvince() ?: ""
                // A blank province is rejected: for "  " the trim, which drops chars up to ' ',
                // leaves "" and the name stays; an equal name also returns false.
                if (!TextUtils.equals(name, node.name)
                        && !TextUtils.isEmpty(name)
                        && !TextUtils.isEmpty(name.trim { it <= ' ' })) {
                    node.name = name
                    return true
                }
                // Stops at the first special node even when it was not renamed.
                break
            }
        }
        return false
    }

    override fun getData(): List<NodeObject> {
        return nodeList
    }

    fun setTagClickListener(itemClickListener: View.OnClickListener?) {
        this.itemClickListener = itemClickListener
    }

    override fun convert(holder: BaseViewHolder?, item: NodeObject?) {
        val position = getViewHolderPosition(holder)
        val nodeName: TextView? = holder?.getView(R.id.tv_node_name)
        nodeName?.text = item?.name

        var imageView: ImageView? = holder?.getView(R.id.iv_node_remove)
        // The remove icon goes through the shared onNodeClick, which calls removeNode.
        imageView?.setOnClickListener { onNodeClick(this, item!!, it) }

        // Row 0 never shows the icon, so the first node cannot be removed here; INVISIBLE keeps
        // the icon's space.
        if (isEdit) {
            if (position == 0) {
                imageView?.visibility = View.INVISIBLE
            } else {
                imageView?.visibility = View.VISIBLE
            }

        } else {
            imageView?.visibility = View.INVISIBLE
        }

        BetterTextViewCompat.setTextAppearance(nodeName!!, R.style.SectionNodeText)
        // Views are recycled, so a view's original background is stored in its tag on first bind;
        // Unit stands in for a null background so it is not stored again.
        if (nodeName.getTag(R.id.tv_node_name) == null) {
            nodeName.setTag(R.id.tv_node_name, nodeName.background ?: Unit)
        }
        if (position == 0) {
            nodeName.setBackgroundResource(R.drawable.bg_section_node_first)
        } else {
            // A view that last showed row 0 gets its stored background back; the as? cast gives
            // null when Unit was stored.
            nodeName.background = nodeName.getTag(R.id.tv_node_name) as? Drawable
        }
        if (itemClickListener != null) {
            holder?.getView<View>(R.id.layout_node_item)?.tag = item
            holder?.getView<View>(R.id.layout_node_item)?.setOnClickListener(itemClickListener)
        }

    }

    override fun replaceData(newDataList: MutableCollection<out NodeObject>) {

        // List equality compares contents, so identical data skips the clear and redraw.
        if (nodeList != newDataList) {

            nodeList!!.clear()
            nodeList!!.addAll(newDataList)
            refreshData()
        }
    }

    fun requestNodes(nodes: AllNodes) {
        // Sorting by cached ids and renaming happen before the RxUtils transformer is applied;
        // only the subscriber changes nodeList.
        Observable.just(nodes)
                .map { allNodes ->
                    val cache = NodeCache.getCurrentCache()
                    if (cache != null) {
                        allNodes.nodeList = NodeCache.sortByCache(allNodes.nodeList, cache)
                    }
                    allNodes
                }
                .doOnNext { allNodes ->
                    updateNodeName(allNodes.nodeList)
                }
                .compose(RxUtils.ioToMainThreadScheduler<AllNodes>())
                .subscribe { allNodes ->
                    if (nodeList != allNodes.nodeList) {
                        nodeList.clear()
                        nodeList.addAll(allNodes.nodeList)
                        refreshData()
                    }
                }
    }

    fun saveCache() {
        // copyBaseData runs first so the saved ids follow the base adapter's current order, drag
        // moves included.
        copyBaseData()
        val cacheInfo = CacheInfo()
        for (node in nodeList) {
            cacheInfo.caches.add(node.nodeId)
        }
        NodeCache.saveCache(cacheInfo)
    }

    companion object {

        @JvmStatic
        fun onNodeClick(adapter: SectionAllNodeAdapter, item: NodeObject, view: View) {

            adapter.removeNode(item)

            CdpAutoTrackHelper.trackViewOnClick(view)
        }

    }
}
