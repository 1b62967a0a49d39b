package com.belvaren.zqzx.ui.search

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.belvaren.zqzx.body.CategoriesBody
import com.belvaren.zqzx.body.CategoriesOptionsBody

class ChildRequestPagerAdapter(
    fragment: Fragment,
    private val options: ArrayList<CategoriesOptionsBody>,
    private val from: Int,
) : FragmentStateAdapter(fragment) {

    private val fragmentCache by lazy { newFragmentCache() }
    private var keyword: String = ""

    companion object {
        private fun newFragmentCache() = HashMap<String?, RequestSearchFragment>()
    }

    override fun getItemCount() = options.size

    override fun createFragment(position: Int): RequestSearchFragment {
        // Each position gets its own new page, and the latest page created for a label is cached
        // under that label. A null label is a valid key.
        val key = options[position].label
        return RequestSearchFragment.newInstance(from, keyword).also {
            fragmentCache[key] = it
        }
    }

    fun updateSearch(
        word: String,
        first: CategoriesBody?,
        second: CategoriesBody?,
    ) {
        // The word is stored so pages created later start with it. Only an existing page matching
        // the first category's chosen label is told to search.
        this.keyword = word
        val f = fragmentCache[first?.localCategoriesOptionsBody?.label]
        f?.onCategoriesChanged(word, first, second)
    }
}
