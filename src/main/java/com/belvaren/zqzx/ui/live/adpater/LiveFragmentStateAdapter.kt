/*
 * Backs a ViewPager2 of live content pages, with one LiveContentFragment per NewsDetailBody in
 * items, and tells those pages when they gain or lose selection. Items are either appended with a
 * ranged insert or replaced as a whole. The page fragments are found by reading the base adapter's
 * own fragment map through reflection, keyed by position because item ids are not overridden.
 */
package com.belvaren.zqzx.ui.live.adpater

import androidx.collection.LongSparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.ui.live.content.LiveContentFragment
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible
import page.PageLifecycleCallback

class LiveFragmentStateAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {
    private var fragments: LongSparseArray<Fragment>? = null

    override fun createFragment(position: Int): Fragment {
        return LiveContentFragment.newInstance(items[position], position)
    }

    override fun getItemCount(): Int = items.size

    val items = arrayListOf<NewsDetailBody>()

    fun addItems(items: ArrayList<NewsDetailBody>?) {
        val curSize = this.items.size
        if (items != null) {
            this.items.addAll(items)

            // Reports the appended range as inserted at the old size. For example, 5 items plus 3
            // new reports positions 5 to 7 inserted.
            notifyItemRangeInserted(curSize, items.size)
        }
    }

    fun replaceItems(items: ArrayList<NewsDetailBody>?) {
        // A null list leaves the adapter empty, and the full refresh rebuilds every page.
        this.items.clear()
        if (items != null) {
            this.items.addAll(items)
        }

        notifyDataSetChanged()
    }

    fun getItem(position: Int): NewsDetailBody? {
        // Returns null for any position at or past the end, for example position 3 with 3 items.
        return if (items.size > position) items[position] else null
    }

    fun getFragment(position: Int): Fragment? {
        //反射获取mFragments
        //FragmentStateAdapter 保存fragment 的集合 mFragments 是 LongSparseArray<Fragment>
        if (fragments == null) {
            try {
                // Runs only while the cache is empty, and if it fails the trace is printed, null
                // is returned and the next call tries again.
                FragmentStateAdapter::class.memberProperties.filter { it.name == "mFragments" }
                    .apply {
                        this[0].apply {
                            isAccessible = true
                            fragments = this.get(this@LiveFragmentStateAdapter) as LongSparseArray<Fragment>
                        }
                    }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The map is keyed by item id, which by default equals the position, so position 2 looks
        // up key 2L, and a page not yet created gives null.
        return fragments?.get(position.toLong())
    }

    /**
     * Notifies the old page, then the new one. Pages that are not PageLifecycleCallback are skipped.
     */
    fun updateFragmentVisibility(preSelPos: Int, curPos: Int) {
        // A previous position of -1 means no page was selected before, so only the new page is
        // told.
        if (preSelPos > -1) {
            (getFragment(preSelPos) as? PageLifecycleCallback)?.onPageUnselected()
        }

        (getFragment(curPos) as? PageLifecycleCallback)?.onPageSelected()
    }
}
