/*
 * Supplies ViewPager2 pages from a list of activity nodes and picks the fragment class by node
 * type. The node list is the caller's own ArrayList, so replaceNodes changes it in place and then
 * rebinds every page.
 */
package com.belvaren.zqzx.ui.post.act

import android.annotation.SuppressLint

import androidx.collection.ArrayMap
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.belvaren.zqzx.body.ActNodeDetailBody
import com.belvaren.zqzx.ui.post.act.content.ActDetailFragment
import com.belvaren.zqzx.ui.post.act.content.ActImageFragment
import com.belvaren.zqzx.ui.post.act.content.ActLinkFragment
import com.belvaren.zqzx.ui.post.act.content.ActWorkFragment

import java.util.ArrayList

class ActPagerAdapter(mList: ArrayList<ActNodeDetailBody>, fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * The same list instance the caller passed in, not a copy, so changes made by the caller or by
     * replaceNodes are seen by both sides.
     */
    private val nodeList: ArrayList<ActNodeDetailBody> = mList

    private val fragmentCache: ArrayMap<Int, Fragment> = ArrayMap()

    override fun createFragment(position: Int): Fragment {
        // Type 1 gives a detail page, 4 a link page and 3 an image page; any other type, including
        // 2, falls to the work page.
        return when (nodeList[position].type) {
            1 -> ActDetailFragment.newInstance(nodeList[position])
            4 -> ActLinkFragment.newInstance(nodeList[position])
            3 -> ActImageFragment.newInstance(nodeList[position])
            else -> ActWorkFragment.newInstance(nodeList[position])
        }
    }

    override fun getItemCount(): Int = nodeList.size

    fun getNode(index: Int): ActNodeDetailBody {
        when {
            // A negative index passes both checks and then fails in ArrayList.get, which also
            // throws IndexOutOfBoundsException.
            nodeList.isEmpty() -> throw IndexOutOfBoundsException("index is $index, nodes is empty ")
            index >= nodeList.size -> throw IndexOutOfBoundsException("index is $index, nodes size: ${nodeList.size} ")
        }
        return nodeList[index]
    }


    @SuppressLint("NotifyDataSetChanged")
    fun replaceNodes(newList: ArrayList<ActNodeDetailBody>) {
        val preSize = nodeList.size
        val newSize = newList.size
        // Clearing only when the list is non-empty changes nothing, because clearing an empty list
        // is a no-op.
        if (preSize > 0) {
            nodeList.clear()
            fragmentCache.clear()
        }
        // Passing nodeList itself as newList would empty it before the copy, which leaves no
        // pages.
        nodeList.addAll(newList)
        // Every page is rebound, whatever the old and new counts.
        notifyDataSetChanged()
    }

}
