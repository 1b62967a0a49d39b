/*
 * Pages one ActivityChildFragment per tab in a ViewPager2, using the tab type as the stable item
 * id.
 */
package com.belvaren.zqzx.ui.main.fragment.home.activity

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.bratetia.android.logger.Logger
import com.belvaren.zqzx.body.CommonTabBody

class ActivityPageAdapter(
    private val mList: ArrayList<CommonTabBody>,
    val fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
) : FragmentStateAdapter(
    fragmentManager, lifecycle
) {

    /**
     * With setTabs, this lets FragmentStateAdapter drop fragments whose type is gone. Two tabs
     * with the same type would share one id.
     */
    override fun containsItem(itemId: Long): Boolean {
        return mList.firstOrNull {
            it.type.toLong() == itemId
        } != null
    }

    override fun createFragment(position: Int): Fragment {
        return ActivityChildFragment.newInstance(mList[position])
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun getItemId(position: Int): Long {
        return mList[position].type.toLong()
    }

    fun getFragment(body: CommonTabBody): Fragment? {
        // FragmentStateAdapter tags its fragments "f" plus the item id, so the type finds the
        // page's fragment. It returns null if that page was never created.
        return fragmentManager.findFragmentByTag("f${body.type}").also {
            Logger.log("getFragment, tag:f${body.type} fragment:${it}")
        }
    }

    //设置栏目数据
    @SuppressLint("NotifyDataSetChanged")
    fun setTabs(args: ArrayList<CommonTabBody>) {
        // This changes in place the list passed to the constructor.
        if (mList.isNotEmpty()) mList.clear()
        mList.addAll(args)
        notifyDataSetChanged()
    }

}
