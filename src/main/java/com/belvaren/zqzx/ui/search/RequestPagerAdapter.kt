/*
 * Feeds a ViewPager2 from one fixed, shared list of search tabs. It builds one search fragment per
 * tab and caches it by tab name. Because of that cache, updateKeyword can reach pages that already
 * exist, and getFragment can return them. Tabs whose categories are non-empty get a
 * HasChildRequestSearchFragment, and the rest get a RequestSearchFragment wired to pageListener.
 * The latest keyword is stored so that pages created later start with it.
 */
package com.belvaren.zqzx.ui.search

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.bratetia.android.fragment.LazyXCompatFragment
import com.google.common.collect.Lists
import com.belvaren.zqzx.body.CategoriesBody
import com.belvaren.zqzx.body.CommonTabBody

class RequestPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment),
    SearchWordCallback {

    /**
     * Holds the last word passed to updateKeyword. It is given to each fragment that
     * createFragment builds.
     */
    private var keyword: String = ""

    private val fragmentCache: HashMap<String, Fragment> by lazy {
        HashMap()
    }

    override fun getItemCount(): Int {
        return tabs.size
    }

    override fun updateKeyword(word: String) {
        keyword = word
        // Only cached fragments that implement SearchWordCallback get the word. Pages not yet
        // created pick it up from keyword in createFragment.
        fragmentCache.forEach { (_, u) ->
            (u as? SearchWordCallback)?.updateKeyword(word)
        }
    }


    /**
     * It is read only inside createFragment. Assigning it after a RequestSearchFragment is built
     * does not reach that page, and HasChildRequestSearchFragment pages never get it.
     */
    var pageListener: ((Int) -> Unit)? = null

    override fun onCategoriesChanged(
        word: String,
        firstCategory: CategoriesBody?,
        secondCategory: CategoriesBody?
    ) {
        // This only delegates to the interface's default implementation and adds nothing here.
        super.onCategoriesChanged(
            word,
            firstCategory,
            secondCategory
        )
    }

    override fun createFragment(position: Int): Fragment {
        val body = tabs[position]
        // Fragments are cached by tab name
        val cacheKey = body.name
        // A cache hit returns the same fragment instance instead of building a new one.
        if (fragmentCache.containsKey(cacheKey)) {
            return fragmentCache[cacheKey]!!
        }

        // A null extObj or null categories becomes an empty list, which selects
        // RequestSearchFragment.
        val categories: java.util.ArrayList<CategoriesBody> =
            body.extObj?.categories ?: Lists.newArrayList()
        val fragment: LazyXCompatFragment<*> = if (categories.isNotEmpty()) {
            HasChildRequestSearchFragment.newInstance(
                body.type, categories, keyword = keyword
            )
        } else {
            RequestSearchFragment.newInstance(
                body.type, word = keyword
            ).also {
                it.onPageCallback = pageListener
            }
        }
        fragmentCache[cacheKey] = fragment
        return fragment
    }

    fun getFragment(body: CommonTabBody?): Fragment? {
        val cacheKey = body?.name
        // Returns null for a null body or for a tab whose fragment has not been created yet.
        return if (fragmentCache.containsKey(cacheKey)) {
            fragmentCache[cacheKey]
        } else null
    }

    fun getPositionForType(type: Int): Int {
        // An unknown type falls back to the first tab. With the shared tabs, type 4 gives 4 and
        // type 42 gives 0.
        var position: Int = tabs.indexOfFirst {
            it.type == type
        }
        if (position < 0) {
            position = 0
        }
        return position
    }


    companion object {
        /**
         * Ten tabs with types 0 to 9 in order, so each type equals its position. The list is built
         * once and shared by every adapter instance.
         */
        val tabs: java.util.ArrayList<CommonTabBody> by lazy {
            Lists.newArrayList(
                CommonTabBody().apply {
                    this.type = 0
                    this.name = "综合"
                },
                CommonTabBody().apply {
                    this.type = 1
                    this.name = "文章"
                },
                CommonTabBody().apply {
                    this.type = 2
                    this.name = "视频"
                },
                CommonTabBody().apply {
                    this.type = 3
                    this.name = "直播"
                },
                CommonTabBody().apply {
                    this.type = 4
                    this.name = "专题"
                },
                CommonTabBody().apply {
                    this.type = 5
                    this.name = "活动"
                },
                CommonTabBody().apply {
                    this.type = 6
                    this.name = "中青号"
                },
                CommonTabBody().apply {
                    this.type = 7
                    this.name = "社群"
                },
                CommonTabBody().apply {
                    this.type = 8
                    this.name = "动态"
                },
                CommonTabBody().apply {
                    this.type = 9
                    this.name = "用户"
                },
            )
        }
    }
}
