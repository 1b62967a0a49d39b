/*
 * Drives the list of further nodes shown beside SectionAllNodeAdapter, keeping nodeList as the
 * working copy that refreshData copies into mData. Tapping a row removes the node from ReadCache
 * and from this list. Once bindAllAdapter has supplied the other adapter and its full list, a
 * removal also re-sorts that list by NodeCache's order, pushes it into the other adapter and posts
 * the id order as a sticky EventBus event. The row whose nodeId equals selectedNodeId gets the
 * selected text style.
 */
package com.belvaren.zqzx.ui.post.section.adapter

import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.BetterTextViewCompat
import app.cache.NodeCache
import app.cache.ReadCache
import app.model.EventFactory
import app.prefs.AppPrefs
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.AllNodes
import com.belvaren.zqzx.bean.NodeObject
import com.belvaren.zqzx.bean.parse.CacheInfo
import com.belvaren.zqzx.util.ValueChecks
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import org.greenrobot.eventbus.EventBus

class SectionMoreNodeAdapter() : BaseItemDraggableAdapter<NodeObject, BaseViewHolder>(R.layout.item_section_more_node, ArrayList<NodeObject>()) {

    /**
     * Edits show on screen only after refreshData copies this list into mData.
     */
    var nodeList: ArrayList<NodeObject> = arrayListOf()
    var selectedNodeId: String? = null

    var itemClickListener: View.OnClickListener? = null
    var emptyView: LinearLayout? = null
    /**
     * A removal updates the other list only when both of these are non-null.
     */
    private var allAdapter: SectionAllNodeAdapter? = null
    private var allNodeList: ArrayList<NodeObject>? = null


    override fun convert(holder: BaseViewHolder?, item: NodeObject) {

        var nodeName = holder?.getView<TextView>(R.id.tv_node_name)
        nodeName!!.text = item.name

        // Each row click removes its node, unless itemClickListener is set, in which case the
        // listener set below replaces this one.
        holder?.getView<View>(R.id.layout_node_item)?.setOnClickListener {
            onNodeClick(this, item, it)
        }

        // The style is applied on every bind, so a recycled view does not keep the selected colour
        // of an earlier node.
        BetterTextViewCompat.setTextAppearance(nodeName!!, if (item.nodeId == selectedNodeId) R.style.SectionNodeTextSelected else R.style.SectionNodeTextNormal)//切换文字颜色

        // Row 0 gets one colour for both the pressed and default states, taken from the style just
        // applied, so pressing it keeps its text colour.
        if (getViewHolderPosition(holder) == 0) {
            //设置正常、点击时的颜色
            val color = intArrayOf(nodeName.currentTextColor, nodeName.currentTextColor)
            val states = arrayOf<IntArray>(intArrayOf(android.R.attr.state_pressed), intArrayOf() // default
            )
            val colorList = ColorStateList(states, color)
            nodeName.setTextColor(colorList)
        }
        if (itemClickListener != null) {
            holder?.getView<View>(R.id.layout_node_item)?.tag = item
            holder?.getView<View>(R.id.layout_node_item)?.setOnClickListener(itemClickListener)
        }
    }

    fun bindAllAdapter(allAdapter: SectionAllNodeAdapter?, allNodeList: ArrayList<NodeObject>?) {
        this.allAdapter = allAdapter
        this.allNodeList = allNodeList
    }

    private fun copyBaseData() {
       val data =  super.getData()
        nodeList = arrayListOf()
        nodeList.addAll(data)
    }

    /**
     * Overridden so callers see nodeList instead of the base adapter's list.
     */
    override fun getData(): List<NodeObject> {
        return nodeList
    }

    override fun replaceData(newDataList: MutableCollection<out NodeObject>) {

        // List equality compares contents, so identical data skips the clear and redraw.
        if (nodeList != newDataList) {
            nodeList!!.clear()
            nodeList!!.addAll(newDataList)
            refreshData()
        }
    }

    /**
     * Rebinds every row so the selected style moves to the new id.
     */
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

    fun updateFromNodes(allNodes: AllNodes) {

        // Unlike SectionAllNodeAdapter.updateFromNodes, this replaces the list at once, with no
        // cache sorting or renaming.
        if (allNodes.nodeList != nodeList) {
            nodeList!!.clear()
            nodeList!!.addAll(allNodes.nodeList)
            refreshData()
        }
    }

    private fun refreshData() {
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
    private fun updateNodeName(list: java.util.ArrayList<NodeObject>?): Boolean {

        // Returns true only after the first special node is renamed to a province name that is not
        // blank.
        if (list == null) return false
        for (node in list) {
            if (ValueChecks.isSpecialNode(node)) {
                val name = AppPrefs.getRegionProvince()
                // name is nullable here, so the trim uses ?. and a null name fails the isEmpty
                // check.
                if (!TextUtils.equals(name, node.name) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(name?.trim { it <= ' ' })) {
                    node.name = name
                    return true
                }
                break
            }
        }
        return false
    }


    companion object {

        @JvmStatic
        fun onNodeClick(adapter: SectionMoreNodeAdapter, item: NodeObject, view: View) {
            // Removal comes before the click is tracked.
            adapter.removeNode(item)

            CdpAutoTrackHelper.trackViewOnClick(view)
        }
    }


    private fun removeNode(item: NodeObject) {

        ReadCache.removeNode(item)

        nodeList?.remove(item)
        refreshData()

        if (nodeList.size != 0) {
            emptyView!!.visibility = View.VISIBLE
        } else {
            emptyView!!.visibility = View.GONE
        }


        if (allAdapter != null && allNodeList != null) {

            var list = AllNodes()
            // The "all" list is re-sorted by the current cache. Its resulting id order is then
            // posted on the EventBus as a sticky CacheInfo event.
            list.nodeList = NodeCache.sortByCache(allNodeList, NodeCache.getCurrentCache())
            // SectionAllNodeAdapter.updateFromNodes goes through requestNodes, which sorts and
            // renames again before replacing its list.
            allAdapter!!.updateFromNodes(list)
            allAdapter!!.notifyDataSetChanged()

            // The ids are taken in list order, so nodes a, c, b give caches [a, c, b], the order
            // just passed to the other adapter.
            var sortCache :CacheInfo = CacheInfo()
            sortCache.caches.clear()
            for (node in list.nodeList){
                sortCache.caches.add(node.nodeId)
            }

            EventBus.getDefault().postSticky(EventFactory().createCacheInfoHolder(sortCache))
        }

    }

    fun setTagClickListener(itemClickListener: View.OnClickListener?) {
        this.itemClickListener = itemClickListener
    }

}
