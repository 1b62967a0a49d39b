/*
 * Supplies ViewPager2 with one page per NodeBody in mList, keyed by nodeId. getItemId and
 * containsItem let FragmentStateAdapter match existing fragments to nodes after updateNodes
 * replaces the list, and createFragment picks each page's fragment from the node's children and
 * nodeType. Each created fragment is also kept in a nodeId map, so getCachedFragment can reach it
 * until destroyFragments clears that map. The remaining helpers look up nodes and positions in the
 * same list.
 */
package com.belvaren.zqzx.ui.main.fragment.home.adapter

import android.annotation.SuppressLint
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.bratetia.android.logger.Logger
import com.belvaren.zqzx.body.NodeBody
import com.belvaren.zqzx.ui.main.fragment.home.HasChildNodeFragment
import com.belvaren.zqzx.ui.main.fragment.home.LiveChannelFragment
import com.belvaren.zqzx.ui.main.fragment.home.NullChildNodeFragment
import com.belvaren.zqzx.ui.main.fragment.home.follow.FollowFragment
import com.belvaren.zqzx.ui.main.fragment.home.video.HomeVideoFragment
import com.belvaren.zqzx.ui.post.subject.detail.SubjectDetailFragment
import com.belvaren.zqzx.ui.web.InnerWebFragment
import com.belvaren.zqzx.util.StringUtils

/**
 * ViewPager2 FragmentStateAdapter
 */
class HomeFragmentAdapter(
    private val mList: ArrayList<NodeBody>,
    private val from: String,
    private val fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    // 按 nodeId 缓存已创建的 Fragment
    private val fragmentCache: HashMap<Long, Fragment> = HashMap()

    /**
     * Reports whether an id from getItemId still belongs to a node in mList; FragmentStateAdapter
     * drops the saved fragment of any id for which this returns false. Two nodes with the same
     * nodeId would share one id.
     */
    override fun containsItem(itemId: Long): Boolean {
        return mList.any {
            it.nodeId == itemId
        }
    }

    override fun createFragment(position: Int): Fragment {
        val body = mList[position]
        val key = body.nodeId
        // A new fragment is built on every call, and the also block puts it in the cache.
        // The cache then holds the latest fragment for each nodeId.
        return run {
            Logger.d("createFragment, name:${body.name} position:${position}, hashCode:${key}")
            // Branch order matters: a node with any children gets HasChildNodeFragment whatever
            // its nodeType, so a nodeType 9 node with one child does not get HomeVideoFragment.
            // Types not listed fall through to NullChildNodeFragment.
            when {
                body.childList.isNotEmpty() -> HasChildNodeFragment.newInstance(position, body, from)
                body.nodeType == 9 -> HomeVideoFragment.newInstance(body)
                body.nodeType == 16 -> FollowFragment.newInstance("HOME", body)
                body.nodeType == 19 -> InnerWebFragment.newInstance(body)
                body.nodeType == 18 -> SubjectDetailFragment.newInstance(Intent().apply {
                    putExtra("key_node_object", body)
                    putExtra("key_cont_id", StringUtils.parseLongOrZero(body.contId))
                    putExtra("key_is_home", true)
                })

                body.nodeType == 22 -> LiveChannelFragment.newInstance(position, body, from)
                else -> NullChildNodeFragment.newInstance(position, body, from)
            }.also {
                fragmentCache[key] = it
            }
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun getItemId(position: Int): Long {
        return mList[position].nodeId
    }

    /**
     * Searches only one level, the direct children of each top-level node in list order, and
     * returns the first matching child with its parent and the parent's index. Top-level nodes
     * themselves are never matched, and a miss gives (null, -1, null).
     */
    fun findParentAndChild(nodeId: Long): Triple<NodeBody?, Int, NodeBody?> {
        mList.forEachIndexed { index, parentBody ->
            parentBody.childList.forEach { childBody ->
                if (childBody.nodeId == nodeId) {
                    return Triple(parentBody, index, childBody)
                }
            }
        }
        return Triple(null, -1, null)
    }

    /**
     * Returns null for a node whose page has not been created yet, or after destroyFragments has
     * cleared the map.
     */
    fun getCachedFragment(body: NodeBody): Fragment? {
        val key = body.nodeId
        Logger.d("getFragment, hashCode:${key}")
        return fragmentCache[key]
    }

    fun getFragmentManager(): FragmentManager {
        return fragmentManager
    }

    /**
     * Returns null when the list is empty or position is at or past its end.
     */
    fun getNodeAt(position: Int): NodeBody? {
        if (mList.isNotEmpty() && position < mList.size) {
            return mList.get(position)
        }
        return null
    }

    /**
     * An empty list gives 0 rather than -1, so with no nodes every id maps to the first position.
     * In a non-empty list a missing id gives -1.
     */
    fun getPositionOfNode(nodeId: Long): Int {
        if (mList.isEmpty()) return 0
        val index = mList.indexOfFirst {
            it.nodeId == nodeId
        }
        Logger.d("nodeId:$nodeId, position:$index")
        return if (index < 0) -1 else index
    }

    fun destroyFragments() {
        if (fragmentCache.isEmpty()) return
        // The fragment manager destroys the cached fragments with their host, so only the cache is
        // cleared here, and later positions build new fragments.
        fragmentCache.clear()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateNodes(args: ArrayList<NodeBody>): HomeFragmentAdapter {
        // mList is the list given to the constructor, so the caller's list is replaced as well.
        // Pages whose nodeId survives the change keep their fragment (see containsItem).
        if (mList.isNotEmpty()) {
            mList.clear()
        }
        mList.addAll(args)
        notifyDataSetChanged()
        return this
    }

}
