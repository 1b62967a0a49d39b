/*
 * Shows a node's children as pages in a ViewPager2, with a row of chip tabs in a flexbox above it
 * that slides out of view as content scrolls. onAttach must run before initView. It reads the
 * arguments that newInstance wrote and builds the adapter that initView binds. Page changes
 * restyle the chips and bring the tab row back. A chip tap either switches page or refreshes the
 * current page's cached fragment. onRecyclerScrolled adds up scroll deltas and triggers
 * collapseFlexbox or expandFlexbox, which share isAnimating, isFlexboxExpanded and scrollDistance.
 */
package com.belvaren.zqzx.ui.main.fragment.home

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.analytics.PageTracker
import app.model.TouchSlopEvent
import app.ui.ViewHelper
import app.ui2.scaleTouchSlop
import cn.bratetia.android.fragment.CompatFragment
import cn.bratetia.android.logger.Logger
import cn.bratetia.android.widget.shape.view.ShapeTextView
import com.google.common.collect.Lists
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.NodeBody
import com.belvaren.zqzx.databinding.FragmentHasChildNodeBinding
import com.belvaren.zqzx.ui.main.fragment.home.adapter.HomeFragmentAdapter
import com.belvaren.zqzx.util.BundleUtils
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlin.math.abs
import org.greenrobot.eventbus.ThreadMode
import contract.NfcTag
import refresh.KeyRefreshable

class HasChildNodeFragment : CompatFragment<FragmentHasChildNodeBinding>(),
    KeyRefreshable, NfcTag {

    private var position = -1
    private var node: NodeBody? = null
    /**
     * Assigned only in onAttach, and only when arguments exist, so the fragment has to be created
     * with arguments, as newInstance does, before initView or selectNode touch it.
     */
    private lateinit var mHasChildNodeAdapter: HomeFragmentAdapter
    private var from = "HOME"
    /**
     * Stays 0 until the flexbox is first laid out, and onRecyclerScrolled ignores all scrolling
     * while it is 0.
     */
    private var flexboxHeight = 0
    /**
     * Set to true when collapseFlexbox finishes, which leaves the tab row shifted above its place;
     * expandFlexbox sets it back to false.
     */
    private var isFlexboxExpanded = false
    private var isAnimating = false
    /**
     * Signed pixel sum of vertical scroll since the last change of direction or the last finished
     * animation.
     */
    private var scrollDistance = 0
    private val scrollThreshold = 120
    private val minScrollThreshold = 3

    override fun getGenericClass(): Class<FragmentHasChildNodeBinding> = FragmentHasChildNodeBinding::class.java

    override fun getLayoutResId(): Int = R.layout.fragment_has_child_node

    override fun initView(view: View, savedInstanceState: Bundle?) {
        binding?.apply {
            BundleUtils.requestPadding(this@HasChildNodeFragment, root)
            viewPager2.scaleTouchSlop(2)

            // Keeps every child page alive, e.g. 4 children give a limit of 4; with no children it
            // falls back to -1, ViewPager2's default limit.
            viewPager2.offscreenPageLimit = node?.childList?.size?.takeIf { it > 0 } ?: -1
            viewPager2.adapter = mHasChildNodeAdapter
            viewPager2.isUserInputEnabled = true
            viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Any page change brings a slid-away tab row back into view.
                    expandFlexbox()
                    updateTabStyles(position)
                }
            })

            // Clears the old chips so a repeated initView does not add them twice.
            flexbox.removeAllViews()
            val childList = node?.childList.orEmpty()
            for ((index, child) in childList.withIndex()) {
                val chip = layoutInflater.inflate(R.layout.item_child_node_tab, null)
                val chipText = chip.findViewById<ShapeTextView>(R.id.tv_node_name)
                chip.setOnClickListener {
                    // Tapping the chip of the page already shown refreshes that page with an empty
                    // key instead of switching.
                    if (viewPager2.currentItem == index) {
                        (mHasChildNodeAdapter.getCachedFragment(child) as? KeyRefreshable)
                            ?.refreshWithKey("")
                    } else {
                        viewPager2.setCurrentItem(index)
                    }
                    CdpAutoTrackHelper.trackViewOnClick(it)
                }
                chipText.text = child.name
                flexbox.addView(chip)
            }
            updateTabStyles(0)
            // The height is read after layout, because before the first layout pass it would be 0.
            flexbox.post {
                flexboxHeight = flexbox.height
            }
        }
    }

    override fun selectNode(node: NodeBody) {
        val root = binding ?: return
        val index = mHasChildNodeAdapter.getPositionOfNode(node.nodeId)
        // -1 means the node is not one of this node's children, so the page stays as it is; a
        // match jumps there without scrolling.
        if (index != -1) {
            root.viewPager2.setCurrentItem(index, false)
        }
    }

    override fun refreshWithKey(key: String) {
        Logger.log("key:$key")
        binding?.apply {
            val position = viewPager2.currentItem
            // Nothing is forwarded when no node sits at the current page, or when its fragment is
            // not cached or not a KeyRefreshable.
            val child = mHasChildNodeAdapter.getNodeAt(position) ?: return@apply
            (mHasChildNodeAdapter.getCachedFragment(child) as? KeyRefreshable)?.refreshWithKey(key)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // EventBus throws if an object is registered twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this@HasChildNodeFragment)) {
            EventBus.getDefault().register(this@HasChildNodeFragment)
        }


        arguments?.let {
            position = it.getInt("key_position")
            node = BundleUtils.getParcelableCompat(it, "key_node_object", NodeBody::class.java)
            // Falls back to "HOME" when no source was passed.
            from = it.getString("key_from", "HOME")
            mHasChildNodeAdapter = HomeFragmentAdapter(
                node?.childList ?: Lists.newArrayList(),
                from,
                childFragmentManager,
                lifecycle
            )
        }
    }

    override fun onDetach() {
        if (EventBus.getDefault().isRegistered(this@HasChildNodeFragment)) {
            EventBus.getDefault().unregister(this@HasChildNodeFragment)
        }
        super.onDetach()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        scheduleVisibilityCheck()
    }

    override fun onPause() {
        super.onPause()
        // Ends the page-time tracking that onResume starts.
        PageTracker.instance.endHomePage()
    }

    override fun onResume() {
        super.onResume()
        scheduleVisibilityCheck()
        PageTracker.instance.startHomePage(requireActivity(), "首页", "home_pg", node?.name)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setTouchSlop(event: TouchSlopEvent) {
    }

    /**
     * Trace: dy 50, 50, 30 sums to 130, which is at least 120, so the tab row collapses. At 80 a
     * dy of -10 first resets the sum to 0, making it -10. A dy of 2 is ignored. Nothing happens
     * before the flexbox is measured or while an animation runs.
     */
    fun onRecyclerScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (flexboxHeight != 0 && !isAnimating) {
            if (abs(dy) > minScrollThreshold) {

                // A change of direction starts the count again, so only uninterrupted scrolling
                // one way can reach the threshold.
                if ((dy > 0 && scrollDistance < 0) || (dy < 0 && scrollDistance > 0)) {
                    scrollDistance = 0
                }
                scrollDistance += dy

                // Collapses only a shown row when scrolling down, and expands only a hidden row
                // once the sum reaches -120 scrolling up.
                if (!isFlexboxExpanded && scrollDistance >= scrollThreshold) {
                    collapseFlexbox()
                } else if (isFlexboxExpanded && scrollDistance <= -scrollThreshold) {
                    expandFlexbox()
                }
            }
        }
    }

    fun collapseFlexbox() {
        val flexbox = binding?.flexbox ?: return
        // Does nothing when the row is already hidden or another slide is still running.
        if (isFlexboxExpanded || isAnimating) return
        isAnimating = true
        // Moves the top margin from 0 to minus the measured height over 200 ms, so the row slides
        // up by exactly its own height.
        ValueAnimator.ofInt(0, -flexboxHeight).apply {
            duration = 200
            addUpdateListener { animator ->
                val topMargin = animator.animatedValue as Int
                ViewHelper.setTopMargin(flexbox, topMargin)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                // The state flags change only when the slide ends; until then isAnimating blocks
                // both slides and scroll counting.
                override fun onAnimationEnd(animation: Animator) {
                    isFlexboxExpanded = true
                    isAnimating = false
                    scrollDistance = 0
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }

    fun expandFlexbox() {
        val flexbox = binding?.flexbox ?: return
        if (!isFlexboxExpanded || isAnimating) return
        isAnimating = true
        // The reverse slide, from minus the height back to a margin of 0.
        ValueAnimator.ofInt(-flexboxHeight, 0).apply {
            duration = 200
            addUpdateListener { animator ->
                val topMargin = animator.animatedValue as Int
                ViewHelper.setTopMargin(flexbox, topMargin)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    isFlexboxExpanded = false
                    isAnimating = false
                    scrollDistance = 0
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }

    /**
     * 当前页可见、已恢复且标签栏未收起时，通知父页面上报曝光
     */
    private fun scheduleVisibilityCheck() {
        // Runs on the root view's queue, and does nothing once the binding is gone.
        binding?.root?.post {
            if (!isVisible || isFlexboxExpanded || !isResumed) {
                return@post
            }
            val homeFragment = parentFragment as? HomeFragment
            homeFragment?.reportChannelSwitch()
        }
    }

    fun updateTabStyles(activeTab: Int) {
        val flexbox = binding?.flexbox ?: return
        // The colors are read from the activity, so styling is skipped while the fragment is
        // detached.
        val activity = activity ?: return
        // Chip i belongs to page i, because initView adds the chips in the same order as the child
        // list.
        for (i in 0 until flexbox.childCount) {
            val chip = flexbox.getChildAt(i)
            val chipText = chip?.findViewById<ShapeTextView>(R.id.tv_node_name) ?: continue
            chipText.apply {
                if (i != activeTab) {
                    setTextColor(activity.getColor(R.color.tab_text_normal))
                    shapeDrawableBuilder
                        .setSolidColor(activity.getColor(R.color.tab_bg_normal))
                        .apply()
                    paint.isFakeBoldText = false
                } else {
                    setTextColor(activity.getColor(R.color.tab_text_selected))
                    shapeDrawableBuilder
                        .setSolidColor(ResourcesCompat.getColor(this@HasChildNodeFragment.resources, R.color.tab_bg_selected, null))
                        .apply()
                    paint.isFakeBoldText = true
                }
            }
        }
    }

    companion object {
        /**
         * Writes the three keys that onAttach reads back.
         */
        fun newInstance(position: Int, node: NodeBody, from: String) =
            HasChildNodeFragment().apply {
                arguments = Bundle().apply {
                    putInt("key_position", position)
                    putParcelable("key_node_object", node)
                    putString("key_from", from)
                }
            }
    }
}
