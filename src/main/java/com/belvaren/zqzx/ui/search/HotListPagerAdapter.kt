/*
 * Feeds a ViewPager2 with one HotListFragment per entry in the shared tabs list, passing each
 * tab's type as the fragment's source and copying the stored onItemClick into it.
 */
package com.belvaren.zqzx.ui.search

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.common.collect.Lists
import com.belvaren.zqzx.body.CommonTabBody
import com.belvaren.zqzx.body.HotWordsBody

class HotListPagerAdapter(
    fragmentActivity: FragmentActivity,
) : FragmentStateAdapter(fragmentActivity) {

    private var onItemClick: ((HotWordsBody) -> Unit)? = null

    override fun createFragment(position: Int): Fragment {
        // The listener is copied when the page is created, so setOnItemClick has to run before
        // pages are built; later calls don't reach fragments that already exist.
        return HotListFragment.newInstance(tabs.get(position).type).apply {
            if (this is HotListFragment) {
                setOnItemClick(onItemClick)
            }
        }
    }

    override fun getItemCount(): Int {
        return tabs.size
    }

    /**
     * Both types are non-zero, as HotListFragment.onAttach requires, and the order in buildTabs is
     * the page order.
     */
    companion object Factory {
        //热搜
        private val TYPE_HOT_SEARCH = 1

        //热文
        private val TYPE_HOT_ARTICLE = 2

        /**
         * 标签页列表
         */
        private val tabsLazy = lazy { buildTabs() }

        /**
         * Built once on first access and shared by every adapter instance.
         */
        val tabs: ArrayList<CommonTabBody> get() = tabsLazy.value

        val typeHotArticle get() = TYPE_HOT_ARTICLE

        val typeHotSearch get() = TYPE_HOT_SEARCH

        private fun buildTabs(): ArrayList<CommonTabBody> {
            return Lists.newArrayList<CommonTabBody>().apply {
                add(CommonTabBody().apply {
                    name = "热搜榜"
                    type = typeHotSearch
                })
                add(CommonTabBody().apply {
                    name = "热文榜"
                    type = typeHotArticle
                })
            }
        }
    }

    fun getOnItemClick(): ((HotWordsBody) -> Unit)? {
        return onItemClick
    }

    fun setOnItemClick(onItemClick: ((HotWordsBody) -> Unit)?) {
        this.onItemClick = onItemClick
    }

}
