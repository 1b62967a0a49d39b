package com.belvaren.zqzx.ui.post.section

import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.bean.AllNodes
import com.belvaren.zqzx.bean.NodeObject
import com.belvaren.zqzx.util.ValueChecks

class SectionPresenter(lifecycle: Lifecycle) : BaseController(lifecycle) {

    fun requestAllNodes(switchState: (Int, Throwable?) -> Unit, showAllNodes: (AllNodes) -> Unit) {
    }

    fun loadNodes(onLoaded: (AllNodes) -> Unit) {
    }

    /**
     * 每个一级节点下去除首个特殊节点或与其同 id 的子节点
     */
    fun filterNodes(nodes: AllNodes): AllNodes {
        val data = nodes.data
        val list = data.list
        // A null list returns nodes unchanged.
        list?.also {
            val DataListIt: MutableIterator<NodeObject> = list.iterator()
            while (DataListIt.hasNext()) {
                //一级
                val nodeObjectPre = DataListIt.next()
                val childNodeList = nodeObjectPre.childNodeList
                childNodeList?.also { cn ->
                    val childNodeListIt = cn.iterator()
                    while (childNodeListIt.hasNext()) {
                        val childNode = childNodeListIt.next()
                        //二级
                        if (ValueChecks.isSpecialNodeId(childNode.nodeId) || TextUtils.equals(
                                nodeObjectPre.nodeId,
                                childNode.nodeId
                            )
                        ) {
                            // Removing through the iterator avoids a
                            // ConcurrentModificationException while iterating.
                            childNodeListIt.remove()
                            // Stops at the first match, so at most one child per top-level node is
                            // removed; later matches stay.
                            break
                        }
                    }
                }

            }
        }
        // The same instance is returned, mutated in place.
        return nodes
    }
}
