/*
 * Supplies one MyFollowFragment per follow tab to a ViewPager2 and keys each page by its tab type.
 * Using the type as the item id lets containsItem, getItemId and findFragment agree, since
 * FragmentStateAdapter tags its fragments as "f" plus the item id.
 */
package com.belvaren.zqzx.ui.main.fragment.home.follow.adapter

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.bratetia.android.logger.Logger
import com.belvaren.zqzx.body.CommonTabBody
import com.belvaren.zqzx.ui.main.fragment.home.follow.MyFollowFragment

class MyFollowPageAdapter constructor(
    mList: ArrayList<CommonTabBody>,
    val fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    private val tabs: ArrayList<CommonTabBody> = mList

    override fun containsItem(itemId: Long): Boolean {
        // Tab types must be distinct; two tabs sharing a type would share one id and one fragment
        // tag.
        return tabs.firstOrNull { it.type.toLong() == itemId } != null
    }

    override fun createFragment(position: Int): Fragment =
        MyFollowFragment.newInstance(tabs[position])

    override fun getItemCount(): Int {
        return tabs.size
    }

    override fun getItemId(position: Int): Long {
        return tabs[position].type.toLong()
    }

    //获取fragment
    fun findFragment(tab: CommonTabBody): Fragment? {
        val fragment = fragmentManager.findFragmentByTag("f${tab.type}")
        Logger.log("getFragment, tag:f${tab.type} fragment:$fragment")
        return fragment
    }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceTabs(args: ArrayList<CommonTabBody>) {
        if (tabs.isNotEmpty()) {
            // tabs is the same list that was passed to the constructor, so clearing it also
            // empties the caller's list.
            tabs.clear()
        }
        tabs.addAll(args)
        notifyDataSetChanged()
    }
}
