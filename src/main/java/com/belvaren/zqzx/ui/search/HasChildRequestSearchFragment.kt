/*
 * Builds a search screen from a category list passed in the arguments. Categories with
 * categoryIndex 0 become ViewPager2 pages with custom tabs, and categoryIndex 1 becomes filter
 * chips in a toggleable flexbox panel. Selecting a tab or a chip restyles every entry, moves the
 * selected flag and records the choice. updateKeyword then writes both choices into the categories
 * and sends them, with the keyword, through ChildRequestPagerAdapter to the matching page. The
 * highlight methods index the option lists by tab or child position, so they rely on initView
 * having built the views from those same lists.
 */
package com.belvaren.zqzx.ui.search

import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import cn.bratetia.android.fragment.LazyXCompatFragment
import cn.bratetia.android.widget.shape.view.ShapeTextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.common.collect.Lists
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CategoriesBody
import com.belvaren.zqzx.body.CategoriesOptionsBody
import com.belvaren.zqzx.databinding.FragmentHasChildRequestSearchBinding
import com.belvaren.zqzx.util.BundleUtils
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.ui2.ThreadUtils
import app.ui2.scaleTouchSlop

class HasChildRequestSearchFragment :
    LazyXCompatFragment<FragmentHasChildRequestSearchBinding>(),
    SearchWordCallback {

    private var from: Int = -1
    private var keyword: String? = null
    private var firstCategory: CategoriesBody? = null
    private var secondCategory: CategoriesBody? = null
    private var selectedOption: CategoriesOptionsBody? = null
    private var selectedChildOption: CategoriesOptionsBody? = null
    private var pagerAdapter: ChildRequestPagerAdapter? = null

    /**
     * These are created on first use and then reused. The pager adapter gets this same
     * first-option instance, so clearing or adding to it also changes the pages.
     */
    private val lazyFirstOptions = lazy { newFirstOptionList() }
    private val lazySecondOptions = lazy { newSecondOptionList() }

    override fun getLayoutResId() = R.layout.N1

    override fun getGenericClass(): Class<FragmentHasChildRequestSearchBinding> {
        return FragmentHasChildRequestSearchBinding::class.java
    }

    /**
     * 滚动当前界面到指定选项
     */
    fun scrollToOption(option: CategoriesOptionsBody?) {
        // Selection is posted with a 200 delay rather than done at once.
        ThreadUtils.postDelayed(this, 200) {
            selectPage(option)
        }
    }

    private fun selectPage(option: CategoriesOptionsBody?) {
        // Options match by value. A null option or a missing value yields -1, which is assigned as
        // the current item.
        val value = getFirstOptions().indexOfFirst {
            option != null && it.value == option.value
        }
        binding?.viewPager2?.currentItem = value
    }

    /**
     * Exactly one tab in range ends up styled as selected with its body flagged, and
     * selectedOption is set to it. A position outside the tab range only clears the flags and
     * keeps the previous selectedOption. Every call ends by pushing the current choices through
     * updateKeyword.
     */
    fun highlightTab(position: Int) {
        binding?.tabLayout?.let { tabLayout ->
            val resources = tabLayout.context.resources
            for (i in 0 until tabLayout.tabCount) {
                val tab = tabLayout.getTabAt(i)
                val customView = tab?.customView
                // This assumes tab i shows option i, as the mediator in initView sets up.
                val body = getFirstOptions()[i]
                customView
                    ?.findViewById<ShapeTextView?>(R.id.Af)
                    ?.let { stv ->
                        if (i == position) {
                            stv.setTextColor(resources.getColor(R.color.U2))
                            stv.shapeDrawableBuilder.setSolidColor(
                                ResourcesCompat.getColor(resources, R.color.N0, null),
                            ).apply()
                            stv.paint.isFakeBoldText = true
                            body.selected = true
                            selectedOption = body
                        } else {
                            stv.setTextColor(resources.getColor(R.color.J1))
                            stv.shapeDrawableBuilder.setSolidColor(
                                resources.getColor(R.color.D1),
                            ).apply()
                            stv.paint.isFakeBoldText = false
                            body.selected = false
                        }
                    }
            }

            updateKeyword(keyword ?: "")
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val fBinding = binding ?: return
        // Without arguments, pagerAdapter stays null and the option lists stay empty.
        arguments?.let {
            from = it.getInt("key_from", -1)
            keyword = it.getString("key_data_keyword") ?: ""
            val categories = BundleUtils.getParcelableArrayListCompat(
                it, "key_search_child_list",
                CategoriesBody::class.java,
            )
            if (categories != null) {
                getFirstOptions().clear()
                getSecondOptions().clear()
                for (body in categories) {
                    // Categories with any other index are ignored. The title shows the label of
                    // the last categoryIndex 1 category seen.
                    if (body.categoryIndex == 0) {
                        firstCategory = body
                        getFirstOptions().addAll(body.options ?: emptyList())
                    } else if (body.categoryIndex == 1) {
                        secondCategory = body
                        getSecondOptions().addAll(body.options ?: emptyList())
                        fBinding.tvTitle.text = body.categoryLabel
                    }
                }
            }
            pagerAdapter = ChildRequestPagerAdapter(this, getFirstOptions(), from)
        }

        fBinding.viewPager2.scaleTouchSlop(2)
        // ViewPager2 rejects a limit below 1 other than -1, so an empty option list falls back to
        // -1. Otherwise every page is kept alive.
        fBinding.viewPager2.offscreenPageLimit =
            if (getFirstOptions().size > 0) getFirstOptions().size else -1
        fBinding.viewPager2.adapter = pagerAdapter
        // The mediator creates one tab per adapter item, so the adapter must already be set when
        // attach runs.
        TabLayoutMediator(
            fBinding.tabLayout,
            fBinding.viewPager2,
        ) { tab: TabLayout.Tab, position: Int ->
            val body = getFirstOptions()[position]
            val inflate = layoutInflater.inflate(R.layout.h7, null)
            val stv = inflate.findViewById<ShapeTextView>(R.id.Af)
            // The custom view covers the tab, so its click is forwarded to the tab to trigger
            // selection.
            inflate.setOnClickListener {
                if (!tab.isSelected) {
                    fBinding.tabLayout.selectTab(tab)
                }
            }
            stv.text = body.label
            tab.customView = inflate
            tab.text = body.label
        }.attach()
        fBinding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val selectedTabPosition = fBinding.tabLayout.selectedTabPosition
                onTabPositionSelected(selectedTabPosition)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // The initial tab is the first option already flagged selected, or 0 otherwise. With no
        // options, only updateKeyword has any effect.
        val indexOfFirst = getFirstOptions().indexOfFirst { it.selected }
        if (indexOfFirst >= 0) {
            highlightTab(indexOfFirst)
        } else {
            highlightTab(0)
        }

        // The filter button appears only when there are second-level options. It toggles the
        // panel, and tapping the background closes it.
        fBinding.ivFilter.visibility = if (getSecondOptions().isNotEmpty()) View.VISIBLE else View.GONE
        fBinding.ivFilter.setOnClickListener {
            fBinding.llFilter.visibility =
                if (fBinding.llFilter.visibility == View.VISIBLE) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            CdpAutoTrackHelper.trackViewOnClick(it)
        }

        fBinding.viewBg.setOnClickListener {
            fBinding.llFilter.visibility = View.GONE
            CdpAutoTrackHelper.trackViewOnClick(it)
        }

        // Chips are added in option order, so child i corresponds to getSecondOptions()[i].
        // highlightFlexItem depends on this.
        fBinding.flexbox.removeAllViews()
        for ((index, body) in getSecondOptions().withIndex()) {
            val inflate = layoutInflater.inflate(R.layout.U5, null)
            val text = inflate.findViewById<ShapeTextView>(R.id.Af)
            inflate.setOnClickListener { v ->
                onFlexItemClick(index, v)
                CdpAutoTrackHelper.trackViewOnClick(v)
            }
            text.text = body.label
            fBinding.flexbox.addView(inflate)
        }
        val indexTwo = getSecondOptions().indexOfFirst {
            it.selected
        }
        if (indexTwo >= 0) {
            highlightFlexItem(indexTwo)
        } else {
            highlightFlexItem(0)
        }
    }

    private fun onFlexItemClick(position: Int, view: View) {
        highlightFlexItem(position)
    }

    /**
     * This works like highlightTab, but for chips and selectedChildOption. Without an attached
     * activity it changes nothing and skips updateKeyword.
     */
    fun highlightFlexItem(selectPosition: Int) {
        binding?.flexbox?.let { flexBoxLayout ->
            activity?.let { activity ->
                for (i in 0 until flexBoxLayout.childCount) {
                    val body = getSecondOptions()[i]
                    val childAt = flexBoxLayout.getChildAt(i)
                    childAt?.findViewById<ShapeTextView?>(R.id.Af)
                        ?.let {
                            if (i == selectPosition) {
                                it.setTextColor(activity.getColor(R.color.U2))
                                it.shapeDrawableBuilder.setSolidColor(
                                    ResourcesCompat.getColor(resources, R.color.N0, null),
                                ).apply()
                                it.paint.isFakeBoldText = true
                                body.selected = true
                                selectedChildOption = body
                            } else {
                                it.setTextColor(activity.getColor(R.color.J1))
                                it.shapeDrawableBuilder.setSolidColor(
                                    activity.getColor(R.color.D1),
                                ).apply()
                                it.paint.isFakeBoldText = false
                                body.selected = false
                            }
                        }
                }
                updateKeyword(keyword ?: "")
            }
        }
    }

    /**
     * This runs after every highlight and also as the SearchWordCallback entry point. Each
     * category's localCategoriesOptionsBody receives its selection, and the adapter uses the first
     * category's value to find the page to update.
     */
    override fun updateKeyword(word: String) {
        keyword = word
        firstCategory?.localCategoriesOptionsBody = selectedOption
        secondCategory?.localCategoriesOptionsBody = selectedChildOption
        pagerAdapter?.updateSearch(word, firstCategory, secondCategory)
    }

    fun getFirstOptions(): ArrayList<CategoriesOptionsBody> = lazyFirstOptions.value

    fun getSecondOptions(): ArrayList<CategoriesOptionsBody> = lazySecondOptions.value

    private fun newFirstOptionList(): ArrayList<CategoriesOptionsBody> {
        return Lists.newArrayList()
    }

    private fun newSecondOptionList(): ArrayList<CategoriesOptionsBody> {
        return Lists.newArrayList()
    }

    private fun onTabPositionSelected(position: Int) {
        this.highlightTab(position)
    }

    companion object {
        /**
         * A null categories list leaves both option lists empty in initView.
         */
        fun newInstance(from: Int, categories: ArrayList<CategoriesBody>? = null, keyword: String) =
            HasChildRequestSearchFragment().apply {
                arguments = Bundle().apply {
                    putInt("key_from", from)
                    putParcelableArrayList("key_search_child_list", categories)
                    putString("key_data_keyword", keyword)
                }
            }
    }
}
