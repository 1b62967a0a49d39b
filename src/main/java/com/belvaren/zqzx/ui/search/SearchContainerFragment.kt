package com.belvaren.zqzx.ui.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.belvaren.zqzx.databinding.FragmentSearchContainerBinding
import com.google.android.material.tabs.TabLayoutMediator

/**
 * The result tabs of the search screen (all, articles, videos ... users): one page per
 * RequestPagerAdapter tab, each searching the word passed to [search].
 */
class SearchContainerFragment : Fragment() {

    private var binding: FragmentSearchContainerBinding? = null
    private var adapter: RequestPagerAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSearchContainerBinding.inflate(inflater, container, false)
        this.binding = binding
        val adapter = RequestPagerAdapter(this)
        this.adapter = adapter
        // Every page is kept alive, so none is rebuilt from the word it was created with.
        binding.mViewPager2.offscreenPageLimit = RequestPagerAdapter.tabs.size
        binding.mViewPager2.adapter = adapter
        TabLayoutMediator(binding.mTabLayout, binding.mViewPager2) { tab, position ->
            tab.text = RequestPagerAdapter.tabs[position].name
        }.attach()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        adapter = null
    }

    /** Shows the tab of this type; -1 keeps the current tab. */
    fun setSearchType(type: Int) {
        val adapter = adapter ?: return
        if (type >= 0) {
            binding?.mViewPager2?.setCurrentItem(adapter.getPositionForType(type), false)
        }
    }

    /** Every page, shown or built later, searches this word. */
    fun search(word: String) {
        adapter?.updateKeyword(word)
    }

    companion object {
        @JvmStatic
        fun newInstance() = SearchContainerFragment()
    }
}
