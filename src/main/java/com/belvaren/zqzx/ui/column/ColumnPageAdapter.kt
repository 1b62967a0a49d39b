/*
 * Feeds a ViewPager2 with one fragment per column node, using each node's nodeId as its stable
 * item id. replaceNodes swaps the whole list and redraws. createFragment builds an
 * InnerWebFragment for nodeType 19 and a ColumChildFragment otherwise, recording it in
 * fragmentCache so that getFragment can find the current fragment for a node. getNode and getNodes
 * give callers read access to the list.
 */
package com.belvaren.zqzx.ui.column

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.bratetia.android.logger.Logger
import com.belvaren.zqzx.body.NodeBody
import com.belvaren.zqzx.ui.web.InnerWebFragment

class ColumnPageAdapter(private val fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    private val nodes = ArrayList<NodeBody>()
    private val fragmentCache = HashMap<Long, Fragment>()

    /**
     * Paired with getItemId. After replaceNodes, FragmentStateAdapter drops the fragments whose
     * nodeId is no longer in nodes; for example, removing node 7 makes containsItem(7) false.
     */
    override fun containsItem(itemId: Long): Boolean {
        return nodes.any { it.nodeId == itemId }
    }

    override fun createFragment(position: Int): Fragment {
        val currentNode = nodes[position]
        val nodeHashCode = currentNode.nodeId
        // The cache is keyed by nodeId and holds the latest fragment per node. A node that returns
        // gets a new fragment instance in place of its earlier one.
        fragmentCache.remove(nodeHashCode)
        val fragment = when {
            // 频道类型为h5页面
            currentNode.nodeType == 19 -> InnerWebFragment.newInstance(currentNode, "column_page")
            // 其他频道
            else -> ColumChildFragment.create(nodes[position])
        }
        fragmentCache[nodeHashCode] = fragment
        return fragment
    }

    override fun getItemCount(): Int {
        return nodes.size
    }

    override fun getItemId(position: Int): Long = nodes[position].nodeId

    /**
     * Returns null for a node whose fragment has not been created yet, such as a page that has
     * never been scrolled to.
     */
    fun getFragment(body: NodeBody): Fragment? {
        val nodeHashCode = body.nodeId
        Logger.instance.log("getFragment, hashCode:${nodeHashCode}")
        return when {
            fragmentCache.containsKey(nodeHashCode) -> fragmentCache[nodeHashCode]!!
            else -> null
        }
    }

    fun getActivity() = fragmentActivity

    fun getNodes() = nodes

    fun getNode(position: Int): NodeBody? {
        // Guards out-of-range positions, returning null instead of throwing as nodes[position]
        // would.
        if (nodes.isEmpty() || position < 0 || position >= nodes.size) return null
        return nodes[position]
    }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceNodes(args: ArrayList<NodeBody>): ColumnPageAdapter {
        if (nodes.isNotEmpty()) nodes.clear()
        nodes.addAll(args)
        notifyDataSetChanged()
        return this
    }
}
