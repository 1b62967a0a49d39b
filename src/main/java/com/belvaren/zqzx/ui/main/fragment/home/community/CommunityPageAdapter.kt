/*
 * Feeds the community ViewPager2 from a list of tab bodies, and each tab's type serves as both its
 * stable item id and the key for choosing its page fragment. getItemId and containsItem both map
 * tabs by type, so FragmentStateAdapter tags each fragment as "f" plus the type, and findFragment
 * relies on that tag. replaceTabs swaps the list contents in place and then redraws every page.
 */
package com.belvaren.zqzx.ui.main.fragment.home.community

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.bratetia.android.logger.Logger
import com.belvaren.zqzx.body.CommonTabBody
import com.belvaren.zqzx.ui.main.fragment.home.community.zqh.ZQHFragment
import com.belvaren.zqzx.ui.main.fragment.home.follow.FollowFragment

class CommunityPageAdapter(
    mList: java.util.ArrayList<CommonTabBody>,
    val fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * This is the constructor's list itself, not a copy, so replaceTabs also changes the caller's
     * list.
     */
    private val tabs = mList

    override fun containsItem(itemId: Long): Boolean {
        // Must agree with getItemId so FragmentStateAdapter can tell which kept fragments still
        // belong to a tab; two tabs with the same type would share one id.
        return tabs.firstOrNull { it.type.toLong() == itemId } != null
    }

    override fun createFragment(position: Int): Fragment {
        val element = tabs[position]
        // Type 4 opens the follow page, type 3 the ZQH page, and any other type a DynamicFragment
        // built from the tab body.
        return when {
            element.type == 4 -> FollowFragment.newInstance("COMMUNITY")
            element.type == 3 -> ZQHFragment.newInstance(element)
            else -> DynamicFragment.newInstance(element)
        }
    }

    override fun getItemCount(): Int {
        return tabs.size
    }

    override fun getItemId(position: Int): Long {
        return tabs[position].type.toLong()
    }

    //获取fragment
    fun findFragment(body: CommonTabBody) : Fragment? {
        val findFragment = fragmentManager.findFragmentByTag("f${body.type}")
        Logger.log("getFragment, tag:f${body.type} fragment:$findFragment")
        return findFragment
    }

    fun getTab(position: Int) : CommonTabBody? {
        if (tabs.isEmpty()) return null
        return if (position < tabs.size) tabs[position] else null
    }

    fun indexOfType(type: Int) : Int {
        // Falls back to index 0 when the list is empty or no tab has the type, so callers always
        // get a usable position.
        if(tabs.isEmpty()) return 0
        val index = tabs.indexOfFirst { it.type == type }
        return if(index < 0) 0 else index
    }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceTabs(args: java.util.ArrayList<CommonTabBody>) {
        if(tabs.isNotEmpty()) tabs.clear()
        tabs.addAll(args)
        notifyDataSetChanged()
    }

}
